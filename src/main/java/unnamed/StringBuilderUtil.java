package unnamed;

/** Another name of StringAppender: appends value, then the hidden string of key. */
public final class StringBuilderUtil {

    private StringBuilderUtil() {
    }

    public static void appendWithDecoded(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }
}
