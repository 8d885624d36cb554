package unnamed;

/** Another name of NameUtil and EncodedStringLookup: starts and ends concatenations. */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder builderOf(Object start) {
        return NameUtil.newBuilder(start);
    }

    public static String appendDecrypted(long key, StringBuilder builder) {
        return EncodedStringLookup.lookup(key, builder);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
