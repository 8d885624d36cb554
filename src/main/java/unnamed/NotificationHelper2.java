/*
 * A process-wide singleton that keeps the application context and, in post, forwards the five
 * event values unchanged to BiTrackingManager's instance for that context.
 */
package unnamed;

import android.content.Context;

/**
 * Usage-report entry point used by services: post sends one event through BiTrackingManager.
 */
public final class NotificationHelper2 {
    public static NotificationHelper2 instance;
    public final Context context;

    private NotificationHelper2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper2 getInstance(Context context) {
        // Created lazily under the class lock; only the first caller's context is kept.
        if (instance == null) {
            instance = new NotificationHelper2(context);
        }
        return instance;
    }

    public final void post(int subject, String category, int action, int page, int count) {
        BiTrackingManager.getInstance(this.context).sendEvent(subject, category, action, page, count);
    }
}
