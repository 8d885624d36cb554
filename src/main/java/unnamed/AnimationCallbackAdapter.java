/*
 * Forwards an animator's start event to an AnimatedDrawable by walking the drawable's callback
 * list, unless the drawable has set ignoreCallbacks, and requiring each entry to be non-null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class AnimationCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimatedDrawable drawable;
    public AnimationCallbackAdapter(AnimatedDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        AnimatedDrawable target = this.drawable;
        ArrayList<Animatable2Compat.a> callbacks = target.animationCallbacks;
        // A null list means no callbacks are held, so the walk is skipped. ignoreCallbacks skips
        // it even when the list has entries.
        if (callbacks != null && !target.ignoreCallbacks) {
            Iterator<Animatable2Compat.a> it = callbacks.iterator();
            while (it.hasNext()) {
                Objects.requireNonNull(it.next());
            }
        }
    }
}
