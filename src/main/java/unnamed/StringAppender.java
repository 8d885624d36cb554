package unnamed;

/** Continues a concatenation: appends value, then the hidden string of key. */
public final class StringAppender {

    private StringAppender() {
    }

    public static void append(StringBuilder builder, Object value, long key) {
        builder.append(value).append(StringDecoder.decode(key));
    }

    public static void appendDecoded(StringBuilder builder, Object value, long key) {
        append(builder, value, key);
    }
}
