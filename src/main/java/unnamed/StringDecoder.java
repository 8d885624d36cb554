package unnamed;

/**
 * Stand-in for the app's hidden-string decoder, whose table is not in this source tree.
 * It never yields the hidden text: it returns a token made from the key, the same token for the
 * same key, so that code which compares, stores or sends a hidden string still agrees with itself.
 * The key is quoted so that a token used as a date pattern or a format string stays literal text, and it holds no
 * regex character, so a token used as a split() pattern matches no character of the data.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long key) {
        return "'" + Long.toString(key, 36) + "'";
    }
}
