/*
 * Listens to an animation on a BottomAppBar and, when it ends, resets the bar's G0 field to null;
 * both callbacks first fail fast if the listener was built without a bar.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarAnimationListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomAppBar;

    @Override
    public final void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(this.bottomAppBar);
        this.bottomAppBar.G0 = null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Only the null check runs on start, so the bar is changed only at the end.
        Objects.requireNonNull(this.bottomAppBar);
    }

    public BottomAppBarAnimationListener(BottomAppBar bottomAppBar) {
        super();
        this.bottomAppBar = bottomAppBar;
    }
}
