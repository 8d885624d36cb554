/*
 * Forwards each frame's animated value from a ValueAnimator, unboxed as a Float, to the owning
 * AnimationController's setValue.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public final AnimationController owner;

    public AnimationUpdateListener(AnimationController owner){this.owner=owner;}

    @Override
    public final void onAnimationUpdate(ValueAnimator animation){
        owner.setValue((Float)animation.getAnimatedValue());
    }
}
