/*
 * Runnable that advances the elapsed recording time held in a RecordingTimerTask and writes it as
 * HH:MM:SS to all four rotated timer labels. It does nothing while recording is paused, so paused
 * time is not counted.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

public final class ElapsedTimeUpdater implements Runnable {
    public final RecordingTimerTask timerTask;

    public ElapsedTimeUpdater(RecordingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        SharedCamActivity activity = timerTask.callback.activity;
        if (!activity.recordPaused) {
            // Rollover happens before display and the increment after it. For example, 00:00:59 is
            // shown and seconds becomes 60; the next run turns that into 00:01:00 and leaves
            // seconds at 1. Hours have no upper limit.
            if (timerTask.seconds == 60) {
                timerTask.seconds = 0;
                timerTask.minutes++;
            }
            if (timerTask.minutes == 60) {
                timerTask.minutes = 0;
                timerTask.hours++;
            }
            activity.recordTimeText0.setText(String.format("%02d:%02d:%02d", timerTask.hours, timerTask.minutes, timerTask.seconds));
            activity.recordTimeText90.setText(String.format("%02d:%02d:%02d", timerTask.hours, timerTask.minutes, timerTask.seconds));
            activity.recordTimeText180.setText(String.format("%02d:%02d:%02d", timerTask.hours, timerTask.minutes, timerTask.seconds));
            activity.recordTimeText270.setText(String.format("%02d:%02d:%02d", timerTask.hours, timerTask.minutes, timerTask.seconds));
            // Incrementing after display makes the first tick show 00:00:00.
            timerTask.seconds++;
        }
    }
}
