/*
 * Animator update listener that copies each animated value into the u0 field of the given
 * DefaultTimeBar and invalidates the bar with its N field, so it redraws on every animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.util.Objects;

public final class TimeBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final DefaultTimeBar timeBar;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        DefaultTimeBar timeBar = this.timeBar;
        int i = DefaultTimeBar.D0;
        Objects.requireNonNull(timeBar);
        // The cast needs the animator to produce Float values; any other type throws
        // ClassCastException here.
        timeBar.u0 = (Float) valueAnimator.getAnimatedValue();
        timeBar.invalidate(timeBar.N);
    }

    public TimeBarAnimationListener(DefaultTimeBar timeBar) {
        this.timeBar = timeBar;
    }
}
