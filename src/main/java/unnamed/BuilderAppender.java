package unnamed;

/** Another name of StringAppender: appends value, then the hidden string of key. */
public final class BuilderAppender {

    private BuilderAppender() {
    }

    public static void append(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }

    public static void appendWithDecoded(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }
}
