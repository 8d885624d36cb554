package unnamed;

/** Joins two pieces of text, or falls back to a default for a missing one. */
public final class ActionNameUtil {

    private ActionNameUtil() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
