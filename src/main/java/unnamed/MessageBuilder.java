package unnamed;

/** Starts a log message, and ends one with an exception's text. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder start(Object start) {
        return NameUtil.newBuilder(start);
    }

    public static String appendException(Throwable throwable, StringBuilder builder) {
        return builder.append(throwable).toString();
    }
}
