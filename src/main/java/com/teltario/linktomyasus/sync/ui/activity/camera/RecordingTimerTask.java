/*
 * Runs on the Timer's background thread and only posts an ElapsedTimeUpdater to the main thread,
 * which updates the hours, minutes and seconds fields.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import java.util.TimerTask;

public final class RecordingTimerTask extends TimerTask {
    public final CaptureSessionCallback callback;
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;

    public RecordingTimerTask(CaptureSessionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.runOnUiThread(new ElapsedTimeUpdater(this));
    }
}
