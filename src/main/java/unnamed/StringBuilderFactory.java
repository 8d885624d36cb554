package unnamed;

/** Another name of NameUtil's start of a concatenation. */
public final class StringBuilderFactory {

    private StringBuilderFactory() {
    }

    public static StringBuilder of(Object start) {
        return NameUtil.newBuilder(start);
    }

    public static StringBuilder create(Object start) {
        return NameUtil.newBuilder(start);
    }
}
