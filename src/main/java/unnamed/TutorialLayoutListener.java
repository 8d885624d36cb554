package unnamed;

import android.view.ViewTreeObserver;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

/**
 * Added when SharedCamActivity builds its views: after the first layout the connect blocks have
 * measured sizes, and the bar width the slide animation uses is taken from them.
 */
public final class TutorialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SharedCamActivity activity;

    public TutorialLayoutListener(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.connectBlockLayout0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.connectBlockWidth = activity.connectBlockLayout0.getMeasuredWidth();
    }
}
