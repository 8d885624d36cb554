package unnamed;

/** Another name of EncodedStringLookup's ending of a concatenation. */
public final class DecodedSuffix {

    private DecodedSuffix() {
    }

    public static String append(long key, StringBuilder builder) {
        return EncodedStringLookup.lookup(key, builder);
    }
}
