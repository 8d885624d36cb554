/*
 * Scales a dp value by the context's display density; at density 2.0, 16 dp gives 32 px.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
