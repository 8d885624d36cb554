/*
 * Every method ends in Logger.info with the tag passed through unchanged. The two-argument forms
 * log the message as it is. Every four-argument form delegates to logEvent(Context, Object,
 * String, String), which appends the context's simple class name and the state. The output is the
 * same whichever name a caller picks, and the class keeps no state.
 */
package unnamed;

import android.content.Context;

/**
 * Logs a screen's user events through Logger. The four-argument forms also name the screen's
 * context and the state that the event belongs to.
 */
public final class EventLogger {

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private EventLogger() {
    }

    /**
     * All four two-argument forms do the same thing and can replace one another.
     */
    public static void logEvent(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void record(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        Logger.info(tag, message);
    }

    /**
     * For a MainActivity context, state 3 and message "tap", this logs "tap (MainActivity, 3)". A
     * null context or null state prints as "null" instead of throwing.
     */
    public static void logEvent(Context context, Object state, String tag, String message) {
        Logger.info(tag, message + " (" + (context == null ? null : context.getClass().getSimpleName()) + ", " + state + ')');
    }

    public static void log(Context context, Object state, String tag, String message) {
        // The remaining four-argument forms delegate here, so the format is defined in one place.
        logEvent(context, state, tag, message);
    }

    public static void recordFor(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logAccountEvent(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void beginEvent(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logWithState(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logEventWithState(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logAction(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logActionEvent(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logActivityEvent(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }

    public static void logScreen(Context context, Object state, String tag, String message) {
        logEvent(context, state, tag, message);
    }
}
