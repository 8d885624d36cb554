/*
 * Applies each animation frame's float value as the alpha of a container view and of the owner's
 * current primary view, so both fade together.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewGroup container;
    public final AnimationController owner;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup container = this.container;
        AnimationController owner = this.owner;
        Objects.requireNonNull(owner);

        // The animator must be producing Float values, or this cast fails.
        float alpha = (float)animator.getAnimatedValue();

        if(container != null) {
            ((View)container).setAlpha(alpha);
        }

        // primaryView is read from the owner on every frame, so a view swapped in mid-animation
        // still fades. A null view is skipped, as is a null container.
        View primaryView = owner.primaryView;
        if(primaryView != null) {
            primaryView.setAlpha(alpha);
        }
    }

    public AlphaAnimatorListener(AnimationController owner, ViewGroup container) {
        super();
        this.owner = owner;
        this.container = container;
    }
}
