package unnamed;

/** Another name of the hidden-string decoder stand-in; see StringDecoder. */
public final class EncodedStrings {

    private EncodedStrings() {
    }

    public static String decode(long key) {
        return StringDecoder.decode(key);
    }

    public static String get(long key) {
        return StringDecoder.decode(key);
    }
}
