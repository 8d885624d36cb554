/*
 * Feeds animator callbacks into an AnimationController: start sets its state to 3, and end sets it
 * to 2 and, if postOnEnd was set, posts the controller's endRunnable to its view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final AnimationController owner;

    public AnimatorEndListener(AnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.setAnimationState(2);
        AnimationController controller = this.owner;
        if(controller.postOnEnd) {
            View view = controller.view;
            if(view != null) {
                view.post(controller.endRunnable);
            }

            controller = this.owner;
            // Clearing the flag after posting limits each request to one animation end, and it is
            // cleared even when there is no view.
            controller.postOnEnd = false;
        }

    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.setAnimationState(3);
    }
}
