/*
 * Overrides e to return 100 divided by the display's densityDpi, so 400 dpi yields 0.25.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DpiScaledSmoothScroller extends androidx.recyclerview.widget.m {

    public DpiScaledSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final float e(DisplayMetrics displayMetrics) {
        return 100f / displayMetrics.densityDpi;
    }
}
