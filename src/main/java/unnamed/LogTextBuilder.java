package unnamed;

/** Another name of StringAppender: appends value, then the hidden string of key. */
public final class LogTextBuilder {

    private LogTextBuilder() {
    }

    public static void appendValue(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }
}
