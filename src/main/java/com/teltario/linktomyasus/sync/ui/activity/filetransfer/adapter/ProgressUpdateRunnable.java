/*
 * Passes the three numbers captured in a ProgressUpdateTask to the view holder's updateProgress,
 * in the order cumulative progress, current index, number of files.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

//Runs on ReceiveListAdapter's handler.
public final class ProgressUpdateRunnable implements Runnable {

    public final ProgressUpdateTask task;

    public ProgressUpdateRunnable(ProgressUpdateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.updater.adapter.updateProgress(task.cumulativeProgress, task.currentIndexWorkOn, task.numOfFiles);
    }
}
