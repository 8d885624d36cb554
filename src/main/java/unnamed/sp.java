package unnamed;

/** Another name of the hidden-string decoder stand-in; see StringDecoder. */
public final class sp {

    private sp() {
    }

    public static String a(long key) {
        return StringDecoder.decode(key);
    }
}
