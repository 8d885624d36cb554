/*
 * Pairs a session id with its ReceiveSessionUpdater; run only posts a SessionIdRunnable to
 * ReceiveListAdapter's static handler, so the holder's field is written where that handler runs
 * its messages.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

//This runs on background thread.
public final class SessionIdTask implements Runnable {

    public final ReceiveSessionUpdater updater;
    public final long sessionId;

    public SessionIdTask(ReceiveSessionUpdater updater, long sessionId) {
        this.updater = updater;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.handler.post(new SessionIdRunnable(this));
    }
}
