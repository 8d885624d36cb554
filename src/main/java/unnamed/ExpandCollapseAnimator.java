/*
 * expand measures the view's full height at its parent's width and grows its layout height from 0
 * to that value. collapse shrinks it from its last measured height to 0 and then hides it. Both
 * animations leave the height at WRAP_CONTENT, so later content changes resize the view normally.
 * Each call starts its own animator, and a running animator is not tracked.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a section by animating its height between 0 and its measured height.
 */
public final class ExpandCollapseAnimator {
    public static final long DURATION = 200L;

    private ExpandCollapseAnimator() {
    }

    public static void expand(final View view) {
        // The parent must already be laid out. An EXACTLY parent width with an UNSPECIFIED height
        // makes the view report its full wrapped content height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        // Setting the height to 0 before showing the view stops it from drawing for one frame at
        // full height.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.addUpdateListener(a -> {
            // Each frame writes the animated int into the layout height, and requestLayout applies
            // it.
            view.getLayoutParams().height = (Integer) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    public static void collapse(final View view) {
        // This is the height from the last layout pass. A view that was never measured gives 0, so
        // it animates from 0 to 0 and is then hidden.
        int start = view.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(start, 0);
        animator.addUpdateListener(a -> {
            view.getLayoutParams().height = (Integer) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Resetting the height to WRAP_CONTENT means that a view shown again by other code
                // gets its natural size rather than 0.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }
}
