package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;

import java.util.TimerTask;

/**
 * Timeout of the landing screen's update check: when no result has arrived within the delay, the
 * screen goes on to the hand-off to TerminateServiceActivity.
 */
public final class DelayedTask extends TimerTask {
    public final LandingActivity activity;

    public DelayedTask(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("LandingActivity", "update check timed out, proceed");
        activity.cancelCheckTimer();
        activity.proceedToTerminate();
    }
}
