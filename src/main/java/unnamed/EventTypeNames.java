package unnamed;

import android.content.Context;

/**
 * Small helpers used by logs and views: the log name of an event type, and dp to pixel conversion.
 */
public final class EventTypeNames {
    public static String describe(int type) {
        return EventDispatcher.typeName(type);
    }

    public static float dpToPixels(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
