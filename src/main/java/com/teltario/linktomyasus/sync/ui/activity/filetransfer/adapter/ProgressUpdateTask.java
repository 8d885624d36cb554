/*
 * Captures a snapshot of a receive session's progress (cumulative progress, index of the file
 * being worked on, and file count). When run, it posts a ProgressUpdateRunnable carrying that
 * snapshot to ReceiveListAdapter's handler.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

//This runs on background thread.
public final class ProgressUpdateTask implements Runnable {

    public final ReceiveSessionUpdater updater;
    public final int cumulativeProgress;
    public final int currentIndexWorkOn;
    public final int numOfFiles;

    public ProgressUpdateTask(ReceiveSessionUpdater updater, int cumulativeProgress, int currentIndexWorkOn, int numOfFiles) {
        this.updater = updater;
        this.cumulativeProgress = cumulativeProgress;
        this.currentIndexWorkOn = currentIndexWorkOn;
        this.numOfFiles = numOfFiles;
    }

    @Override
    public final void run() {
        ReceiveListAdapter.handler.post(new ProgressUpdateRunnable(this));
    }
}
