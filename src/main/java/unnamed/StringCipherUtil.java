package unnamed;

/** Starts a concatenation with two pieces of text. */
public final class StringCipherUtil {

    private StringCipherUtil() {
    }

    public static StringBuilder combine(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder concat(String first, String second) {
        return combine(first, second);
    }
}
