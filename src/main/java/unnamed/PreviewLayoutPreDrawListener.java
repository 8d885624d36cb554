package unnamed;

import android.view.ViewTreeObserver;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

/**
 * One-shot pre-draw listener on SharedCamActivity's preview: on the first run without sharing it
 * starts the in-camera tutorial once the layout has sizes to position the tutorial against.
 */
public final class PreviewLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SharedCamActivity activity;

    public PreviewLayoutPreDrawListener(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        activity.textureView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.initTutorial();
        return true;
    }
}
