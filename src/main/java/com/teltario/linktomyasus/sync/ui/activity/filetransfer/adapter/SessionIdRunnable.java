/*
 * Copies the session id carried by a SessionIdTask into the sessionId field of the
 * ReceiveViewHolder reached through the task's updater, and logs rather than throws if that fails.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import unnamed.Logger;
import unnamed.StringDecoder;

//Runs on ReceiveListAdapter's handler.
public final class SessionIdRunnable implements Runnable {

    public final SessionIdTask task;

    public SessionIdRunnable(SessionIdTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.ReceiveViewHolder holder = task.updater.adapter;
        long sessionId = task.sessionId;
        try {
            holder.sessionId = sessionId;
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(1039242915510963462L), StringDecoder.decode(1039242833906584838L), e);
        }
    }
}
