package unnamed;

/** Another name of StringAppender: appends value, then the hidden string of key. */
public final class LogBuilder {

    private LogBuilder() {
    }

    public static void appendWithSuffix(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }
}
