/*
 * Returns the largest window bounds the system allows as a width and height point, reading them
 * afresh from WindowManager on each getSize call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * Full size of the display in pixels, system bars included.
 */
public final class DisplaySizeProvider {
    public final Context context;

    public DisplaySizeProvider(Context context) {
        this.context = context;
    }

    public Point getSize() {
        // getMaximumWindowMetrics exists only from API level 30, so this method needs that level.
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
        return new Point(bounds.width(), bounds.height());
    }
}
