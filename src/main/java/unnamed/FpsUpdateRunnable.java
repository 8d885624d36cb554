package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

/**
 * Shows the number of preview frames of the last one-second window on SharedCamActivity's debug
 * fps line; posted to the UI thread while status codes are shown.
 */
public final class FpsUpdateRunnable implements Runnable {
    public final SharedCamActivity activity;
    public final int frameCount;

    public FpsUpdateRunnable(SharedCamActivity activity, int frameCount) {
        this.activity = activity;
        this.frameCount = frameCount;
    }

    @Override
    public final void run() {
        if (activity.fpsText != null) {
            activity.fpsText.setText(frameCount + " fps");
        }
    }
}
