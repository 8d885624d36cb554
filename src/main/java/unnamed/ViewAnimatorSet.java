/*
 * Runs a group of view animations as one set. It applies a shared start delay and interpolator to
 * each animation, then starts them all. When a listener is set, every animation reports to a
 * single proxy, which calls the listener's c once per run and its a once every animation has
 * finished. The started flag blocks adding and restarting until the last finish or cancel() clears
 * it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ViewAnimatorSet {
	public ViewPropertyAnimatorListener listener;
	public Interpolator interpolator;
	public boolean started;

	public final ArrayList<ViewAnimation> animators = new ArrayList<>();
	/**
	 * -1 means no delay; start() applies any value of 0 or more, so 0 still overrides each
	 * animation's own delay.
	 */
	public long startDelay = -1;
	// Forwards the first start and the end of the last animation to the listener.
	public final StorageUtils listenerProxy = new StorageUtils() {
        // Stays true after the first c so later animations in the same run do not call the
        // listener again; a resets it.
        public boolean dispatched = false;
        public int finishedCount = 0;

		@Override
		public final void c() {
            if (!this.dispatched) {
                this.dispatched = true;
                ViewPropertyAnimatorListener viewPropertyAnimatorListener = ViewAnimatorSet.this.listener;
                if (viewPropertyAnimatorListener != null) {
                    viewPropertyAnimatorListener.c();
                    return;
                }
                return;
            }
            return;
        }

		@Override
        public final void a() {
            // With 3 animations, the third call brings the count to 3, equal to the size, so the
            // listener is told once.
            int i = this.finishedCount + 1;
            this.finishedCount = i;
            if (i == ViewAnimatorSet.this.animators.size()) {
                ViewPropertyAnimatorListener viewPropertyAnimatorListener = ViewAnimatorSet.this.listener;
                if (viewPropertyAnimatorListener != null) {
                    viewPropertyAnimatorListener.a();
                }
                this.finishedCount = 0;
                this.dispatched = false;
                ViewAnimatorSet.this.started = false;
            }
        }
    };

	public final void cancel() {
		// Cancelling clears started, so add() and start() work again.
		if (!this.started) {
            return;
        }

        for (ViewAnimation animation2 : this.animators) {
            animation2.cancel();
        }
        this.started = false;
	}

	public final ViewAnimatorSet add(ViewAnimation animation) {
		// Animations added while running are dropped, but the set is still returned for chaining.
		if (!this.started) {
            this.animators.add(animation);
        }
        return this;
	}

	public final void start() {
		if (!this.started) {
			for (ViewAnimation animation : this.animators) {
				if (this.startDelay >= 0) {
					animation.setStartDelay(this.startDelay);
				}

				if (this.interpolator != null) {
					View view = animation.viewRef.get();
					if (view != null) {
						view.animate().setInterpolator(this.interpolator);
					}
				}

				// Without a listener no proxy is attached, so nothing resets started.
				if (this.listener != null) {
					animation.setListener(this.listenerProxy);
				}

				View view = animation.viewRef.get();
				if (view != null) {
					view.animate().start();
				}
			}

			this.started = true;
		}
	}
}
