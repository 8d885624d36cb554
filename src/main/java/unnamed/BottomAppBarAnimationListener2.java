/*
 * Listener for an animation on a BottomAppBar that, on an uncancelled end, consumes the bar's O0
 * value if it is non-zero and then runs a MenuSetupRunnable built from the bar, the menu view, the
 * mode and the animate flag. Android's Animator calls onAnimationEnd after onAnimationCancel, so
 * the cancel flag is what stops a cancelled run from doing anything.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimationListener2 extends AnimatorListenerAdapter {
	/**
	 * Never reset, so once cancelled this listener ignores every later end.
	 */
	public boolean cancelled;
	public final ActionMenuView menuView;
	public final BottomAppBar bar;
	public final boolean animate;
	public final int menuMode;

	@Override
	public final void onAnimationEnd(Animator animation) {
		if(!this.cancelled) {
			int pendingMenu = this.bar.O0;
			boolean replaced = pendingMenu != 0;
			// O0 is zeroed before n is called with its old value, so the value is consumed only
			// once.
			if(pendingMenu != 0) {
				this.bar.O0 = 0;
				this.bar.getMenu().clear();
				this.bar.n(pendingMenu);
			}

			MenuSetupRunnable setup = new MenuSetupRunnable(this.bar, this.menuView, this.menuMode, this.animate);
			// After a menu change, run it from the menu view's message queue
			if(replaced) {
				this.menuView.post(setup);
			} else {
				setup.run();
			}
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		this.cancelled = true;
	}

	public BottomAppBarAnimationListener2(BottomAppBar paramBottomAppBar, ActionMenuView paramActionMenuView, int paramInt, boolean paramBoolean) {
		this.bar = paramBottomAppBar;
		this.menuView = paramActionMenuView;
		this.menuMode = paramInt;
		this.animate = paramBoolean;
	}
}
