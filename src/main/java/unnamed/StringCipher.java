package unnamed;

/** Another name of the hidden-string decoder stand-in; see StringDecoder. */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(long key) {
        return StringDecoder.decode(key);
    }
}
