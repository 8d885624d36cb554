/*
 * Wraps an OnTimeOutListener so that a java.util.Timer calls onTimeOut on the timer's own thread
 * when the task is due.
 */
package unnamed;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnTimeOutListener;

import java.util.TimerTask;

/**
 * Timer task that fires the given timeout listener once.
 */
public final class TimeoutTimerTask extends TimerTask {
    public final OnTimeOutListener listener;

    public TimeoutTimerTask(OnTimeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // With a null listener the run does nothing.
        if (this.listener != null) {
            this.listener.onTimeOut();
        }
    }
}
