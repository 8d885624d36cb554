/*
 * lookup decodes the key with StringDecoder and appends the result to the caller's builder; the
 * other five methods pass their arguments to lookup unchanged, so they all return the same text.
 */
package unnamed;

/** Ends a concatenation: appends the hidden string of key to builder and returns the text. */
public final class EncodedStringLookup {

    private EncodedStringLookup() {
    }

    public static String lookup(long key, StringBuilder builder) {
        // The builder is changed in place, so two calls with the same builder append the decoded
        // text twice.
        return builder.append(StringDecoder.decode(key)).toString();
    }

    public static String appendDecoded(long key, StringBuilder builder) {
        return lookup(key, builder);
    }

    public static String appendAndBuild(long key, StringBuilder builder) {
        return lookup(key, builder);
    }

    public static String build(long key, StringBuilder builder) {
        return lookup(key, builder);
    }

    public static String combine(long key, StringBuilder builder) {
        return lookup(key, builder);
    }

    public static String concat(long key, StringBuilder builder) {
        return lookup(key, builder);
    }
}
