/*
 * Forwards each ValueAnimator frame to an AnimationController. It reads the animator's current
 * value as a Float and passes it to applyAnimatedValue, so the animator must produce float values.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class AnimatorUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationController target;

    public AnimatorUpdateForwarder(AnimationController animationController) {
        this.target = animationController;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimationController animationController = this.target;
        Object animatedValue = valueAnimator.getAnimatedValue();
        Objects.requireNonNull(animationController);
        // Casting to Float throws ClassCastException if the animator produces any other value
        // type.
        animationController.applyAnimatedValue(((Float) animatedValue).floatValue());
    }
}
