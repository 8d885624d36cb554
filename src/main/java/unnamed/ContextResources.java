/*
 * Two nested static holders pass drawable and color resource lookups straight to ContextCompat, so
 * callers get one call that works across Android API levels.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Theme-aware drawable and color lookups.
 */
public final class ContextResources {
    public static final Object LOCK = new Object();

    public static final class DrawableApi {
        public static Drawable getDrawable(Context context, int id) {
            // ContextCompat may return null here when no drawable is found, so callers should
            // check the result.
            return ContextCompat.getDrawable(context, id);
        }
    }

    public static final class ColorApi {
        /**
         * Returns a packed ARGB int resolved with the context's theme, and throws
         * Resources.NotFoundException for an unknown id.
         */
        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }
}
