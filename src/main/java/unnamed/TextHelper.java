/*
 * Static helpers: one appends through StringAppender with the given key, and the other joins three
 * strings in order.
 */
package unnamed;

/** Joins pieces of text. */
public final class TextHelper {

    private TextHelper() {
    }

    public static void appendWithSuffix(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
