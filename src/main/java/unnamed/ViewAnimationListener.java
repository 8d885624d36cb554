/*
 * Animator listener that sets its controller's state to 3 when the animation starts and to 2 when
 * it ends, then handles any post the controller deferred.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewAnimationListener extends AnimatorListenerAdapter {

    public final AnimationController owner;

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.setState(2);
        AnimationController controller = this.owner;
        // Run the action that was deferred while the animation was running
        if (controller.pendingPost) {
            View v = controller.view;
            if (v != null) {
                // When the controller has no view nothing is posted, yet pendingPost is still
                // cleared, so that action is dropped.
                v.post(controller.postAction);
            }
            this.owner.pendingPost = false;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.setState(3);
    }

    public ViewAnimationListener(AnimationController animationController) {
        super();
        this.owner = animationController;
    }
}
