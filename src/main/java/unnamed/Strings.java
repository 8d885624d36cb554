package unnamed;

/** Another name of the hidden-string decoder stand-in; see StringDecoder. */
public final class Strings {

    private Strings() {
    }

    public static String decode(long key) {
        return StringDecoder.decode(key);
    }

    public static String concat(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
