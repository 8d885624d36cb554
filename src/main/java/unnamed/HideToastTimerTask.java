/*
 * Hides the shared camera activity's splash view when the timer fires. TimerTask runs on the
 * Timer's own thread, but views must be changed on the UI thread, so the change is posted there
 * with runOnUiThread. GONE also removes the view from layout.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

import java.util.TimerTask;

public final class HideToastTimerTask extends TimerTask {

    public final SharedCamActivity activity;

    public HideToastTimerTask(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(
                new Runnable() {

                    @Override
                    public final void run() {
                        HideToastTimerTask.this.activity.screenSplashView.setVisibility(View.GONE);
                    }
                }
        );
    }
}
