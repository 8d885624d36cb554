/*
 * Every method returns a new StringBuilder holding String.valueOf(start); the seven methods other
 * than newBuilder are second names that forward to it.
 */
package unnamed;

/** Starts the StringBuilders that the code's string concatenations continue. */
public final class NameUtil {

    private NameUtil() {
    }

    public static StringBuilder newBuilder(Object start) {
        // String.valueOf turns a null start into the text "null" instead of throwing, e.g.
        // newBuilder(null).append(1) gives "null1".
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder builderOf(Object start) {
        return newBuilder(start);
    }

    public static StringBuilder format(Object start) {
        return newBuilder(start);
    }

    public static StringBuilder normalize(Object start) {
        return newBuilder(start);
    }

    public static StringBuilder of(Object start) {
        return newBuilder(start);
    }

    public static StringBuilder simpleName(Object start) {
        return newBuilder(start);
    }

    public static StringBuilder startBuilder(Object start) {
        return newBuilder(start);
    }

    public static StringBuilder wrap(Object start) {
        return newBuilder(start);
    }
}
