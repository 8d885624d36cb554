package unnamed;

/** Another name of StringAppender: appends value, then the hidden string of key. */
public final class NumberAppender {

    private NumberAppender() {
    }

    public static void append(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }

    public static void appendWithSuffix(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }
}
