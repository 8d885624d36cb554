/*
 * Applies a formatted date string, carried by a DateTextTask, to the date TextView of the
 * ReceiveViewHolder that the task reaches through its updater.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import unnamed.Logger;
import unnamed.StringDecoder;

//Runs on ReceiveListAdapter's handler.
public final class DateTextRunnable implements Runnable {

    public final DateTextTask task;

    public DateTextRunnable(DateTextTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.ReceiveViewHolder holder = task.updater.adapter;
        String dateText = task.dateText;
        try {
            // setText is skipped when the view already shows an equal text, and any exception is
            // logged instead of being thrown.
            if (!holder.dateTextView.getText().equals(dateText)) {
                holder.dateTextView.setText(dateText);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(1039242524668939526L), StringDecoder.decode(1039242443064560902L), e);
        }
    }
}
