/*
 * Keeps a list of state-spec and animator pairs, plus the current entry and running animator.
 * addState attaches one shared end listener to each animator before storing the pair. That
 * listener clears currentAnimator only when the animator that ended is the one still tracked, so a
 * late end from a replaced animator leaves the newer one in place.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StateListAnimator {

    public final ArrayList<StateAnimation> entries = new ArrayList<>();
    @Nullable
    public StateAnimation currentEntry = null;
    @Nullable
    public ValueAnimator currentAnimator = null;

    public final AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (currentAnimator == animator) {
                currentAnimator = null;
            }
        }
    };

    /**
     * Adds an animator for the given state specs.
     *
     * @param specs    The state specs
     * @param animator The animator for these specs
     */
    public void addState(int[] specs, ValueAnimator animator) {
        final StateAnimation tuple = new StateAnimation(specs, animator);
        animator.addListener(animationEndListener);
        entries.add(tuple);
    }

    public static final class StateAnimation {
        public final int[] states;
        public final ValueAnimator animator;

        public StateAnimation(int[] states, ValueAnimator animator) {
            this.states = states;
            this.animator = animator;
        }
    }
}
