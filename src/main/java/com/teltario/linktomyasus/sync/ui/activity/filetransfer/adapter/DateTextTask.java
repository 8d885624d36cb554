/*
 * Holds a date string with its ReceiveSessionUpdater; run does no view work itself and only posts
 * a DateTextRunnable to ReceiveListAdapter's static handler.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

//This runs on background thread.
public final class DateTextTask implements Runnable {

    public final ReceiveSessionUpdater updater;
    public final String dateText;

    public DateTextTask(ReceiveSessionUpdater updater, String dateText) {
        this.updater = updater;
        this.dateText = dateText;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.handler.post(new DateTextRunnable(this));
    }
}
