package unnamed;

/** Another name of the hidden-string decoder stand-in; see StringDecoder. */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(long key) {
        return StringDecoder.decode(key);
    }
}
