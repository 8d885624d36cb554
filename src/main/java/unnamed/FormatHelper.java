package unnamed;

/** Another name of EncodedStringLookup's ending of a concatenation. */
public final class FormatHelper {

    private FormatHelper() {
    }

    public static String appendDecoded(long key, StringBuilder builder) {
        return EncodedStringLookup.lookup(key, builder);
    }

    public static String concat(long key, StringBuilder builder) {
        return EncodedStringLookup.lookup(key, builder);
    }
}
