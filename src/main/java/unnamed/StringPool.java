package unnamed;

/** Another name of the hidden-string decoder stand-in; see StringDecoder. */
public final class StringPool {

    private StringPool() {
    }

    public static String get(long key) {
        return StringDecoder.decode(key);
    }
}
