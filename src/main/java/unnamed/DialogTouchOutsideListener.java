package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * A simplified {@link View.OnTouchListener} to be set to
 * an {@link android.app.Activity}'s window to give {@link Dialog} components the ability
 * to be canceled when the user touches outside it.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DialogTouchOutsideListener implements View.OnTouchListener {

    /** The wrapped dialog */
    @NonNull public final Dialog dialog;

    /** The left inset */
    public final int insetLeft;

    /** The top inset */
    public final int insetTop;

    /** The window's touch slop */
    public final int outsideTouchSlop;

    /**
     * @param dialog The dialog
     * @param insets The dialog's window's insets
     */
    public DialogTouchOutsideListener(@NonNull Dialog dialog, @NonNull Rect insets) {
        this.dialog = dialog;
        this.insetLeft = insets.left;
        this.insetTop = insets.top;
        this.outsideTouchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(@NonNull View v, @NonNull MotionEvent ev) {
        // v must contain android.R.id.content.
        View content = v.findViewById(android.R.id.content);
        // Content bounds are shifted by the window insets. For example, left 0, inset 24 and width
        // 300 gives a span of 24 to 324.
        int left = content.getLeft() + this.insetLeft;
        int right = content.getWidth() + left;
        int top = content.getTop() + this.insetTop;
        int bottom = content.getHeight() + top;

        RectF contentRect = new RectF((float)left, (float)top, (float)right, (float)bottom);

        // Touches inside the content return false, so its own views handle them.
        if(contentRect.contains(ev.getX(), ev.getY())) {
            return false;
        }

        // Touches outside the content reach the dialog as ACTION_OUTSIDE once released
        MotionEvent outsideEvent = MotionEvent.obtain(ev);
        // Action 1 is ACTION_UP, rewritten to 4, ACTION_OUTSIDE. The copy carries other actions
        // unchanged.
        if(ev.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        // Before API 28 the dialog ignores ACTION_OUTSIDE, so it gets a touch down placed beyond the
        // slop outside its window.
        if(Build.VERSION.SDK_INT < 28) {
            outsideEvent.setAction(0);
            outsideEvent.setLocation(-this.outsideTouchSlop - 1, -this.outsideTouchSlop - 1);
        }

        // Reports the click for accessibility, since this listener handles the touch itself.
        v.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
