/*
 * Shows the status area of a ReceiveViewHolder and puts the status string from a StatusTextTask
 * into its text view.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import android.view.View;

import unnamed.Logger;
import unnamed.StringDecoder;

//Runs on ReceiveListAdapter's handler.
public final class StatusTextRunnable implements Runnable {

    public final StatusTextTask task;

    public StatusTextRunnable(StatusTextTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.ReceiveViewHolder holder = task.updater.adapter;
        String statusText = task.statusText;
        try {
            // Visibility is forced to VISIBLE before the text is set; each setter runs only when
            // the current value differs, and any exception is logged instead of thrown.
            if (holder.statusView.getVisibility() != View.VISIBLE) {
                holder.statusView.setVisibility(View.VISIBLE);
            }
            if (!holder.statusTextView.getText().equals(statusText)) {
                holder.statusTextView.setText(statusText);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(1039242730827369734L), StringDecoder.decode(1039242649222991110L), e);
        }
    }
}
