/*
 * Chains the scan bar animation. When the animation it listens to ends, it starts the activity's
 * scanBarDownAnimation on scanBar; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.teltario.linktomyasus.sync.ui.activity.AsusCustomScannerActivity;

final public class ScanBarUpListener implements Animation.AnimationListener {
    public final AsusCustomScannerActivity activity;

    public ScanBarUpListener(AsusCustomScannerActivity activity) {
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
        activity.scanBar.startAnimation(activity.scanBarDownAnimation);
    }
}
