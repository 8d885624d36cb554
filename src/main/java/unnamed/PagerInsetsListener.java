/*
 * Spreads window insets across a ViewPager's pages. The pager first applies the insets to itself.
 * If anything is left, each child receives the same remaining insets, and the pager reports, for
 * each side, the smallest value any child gave back.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public final class PagerInsetsListener implements OnApplyWindowInsetsListener
{
    public final Rect insets;
    public final ViewPager pager;
    
    public PagerInsetsListener(final ViewPager pager) {
        this.pager = pager;
        this.insets = new Rect();
    }
    
    @Override
    public final WindowInsetsWrapper a(final View view, final WindowInsetsWrapper windowInsets) {
        // If the pager's own pass consumes the insets, they are returned at once and no child sees
        // them.
        final WindowInsetsWrapper applied = ViewCompat.j(view, windowInsets);
        if (applied.isConsumed()) {
            return applied;
        }
        // The Rect field is reused on every call and starts from the insets left after the pager's
        // own pass.
        final Rect insets = this.insets;
        insets.left = applied.leftInset();
        insets.top = applied.topInset();
        insets.right = applied.rightInset();
        insets.bottom = applied.bottomInset();
        for (int i = 0; i < this.pager.getChildCount(); ++i) {
            // Every child gets the same insets, not ones reduced by its siblings. For example, top
            // 48 with children returning 0 and 48 ends with top 0.
            final WindowInsetsWrapper childInsets = ViewCompat.c(this.pager.getChildAt(i), applied);
            insets.left = Math.min(childInsets.leftInset(), insets.left);
            insets.top = Math.min(childInsets.topInset(), insets.top);
            insets.right = Math.min(childInsets.rightInset(), insets.right);
            insets.bottom = Math.min(childInsets.bottomInset(), insets.bottom);
        }
        return applied.withInsets(insets.left, insets.top, insets.right, insets.bottom);
    }
}
