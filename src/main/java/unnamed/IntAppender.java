package unnamed;

/** Another name of StringAppender: appends value, then the hidden string of key. */
public final class IntAppender {

    private IntAppender() {
    }

    public static void append(StringBuilder builder, Object value, long key) {
        StringAppender.append(builder, value, key);
    }
}
