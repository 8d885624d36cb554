package unnamed;

import android.view.ViewTreeObserver;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

/**
 * Added when sharing starts: once the connect bar has been laid out with the target device's name,
 * its width is measured again, because the slide distance of the bar depends on it.
 */
public final class ConnectBlockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SharedCamActivity activity;

    public ConnectBlockLayoutListener(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.connectBlockLayout0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.connectBlockWidth = activity.connectBlockLayout0.getMeasuredWidth();
    }
}
