package unnamed;

import android.view.animation.Animation;

import com.teltario.linktomyasus.sync.ui.activity.AsusCustomScannerActivity;

/**
 * Chains the up animation after the down animation ends on the same scan bar.
 */
final public class ScanBarDownListener implements Animation.AnimationListener {
    public final AsusCustomScannerActivity activity;

    public ScanBarDownListener(AsusCustomScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Together with ScanBarUpListener this keeps the bar moving up and down.
        activity.scanBar.startAnimation(activity.scanBarUpAnimation);
    }
}
