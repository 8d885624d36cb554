package unnamed;

/**
 * Log names of event types.
 */
public final class EventTypes {
    public static String nameOf(int type) {
        return EventDispatcher.typeName(type);
    }
}
