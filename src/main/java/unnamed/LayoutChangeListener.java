package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.BindCodeInputFragment;

/**
 * Watches the bind-code screen's root view: when its height shrinks (the soft keyboard opened),
 * the focused digit field is scrolled back into view.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BindCodeInputFragment fragment;

    public LayoutChangeListener(BindCodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top >= oldBottom - oldTop) {
            return;
        }
        View focused = v.findFocus();
        if (focused != null) {
            focused.requestRectangleOnScreen(new Rect(0, 0, focused.getWidth(), focused.getHeight()), true);
        }
    }
}
