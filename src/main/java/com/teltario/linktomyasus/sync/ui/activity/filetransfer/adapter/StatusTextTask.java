/*
 * Pairs a status string with its ReceiveSessionUpdater; run posts a StatusTextRunnable to
 * ReceiveListAdapter's static handler and does no view work on the calling thread.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

//This runs on background thread.
public final class StatusTextTask implements Runnable {

    public final ReceiveSessionUpdater updater;
    public final String statusText;

    public StatusTextTask(ReceiveSessionUpdater updater, String statusText) {
        this.updater = updater;
        this.statusText = statusText;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.handler.post(new StatusTextRunnable(this));
    }
}
