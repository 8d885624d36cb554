/*
 * Builds random strings over a–z, A–Z and 0–9, drawing each character from a shared SecureRandom.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

public final class RandomStrings {
    public static final String ALPHANUMERIC;
    public static final SecureRandom RANDOM;
    
    static {
        final String charRangeLower = charRange('a', 'z');
        final String charRangeUpper = charRange('A', 'Z');
        final String charRangeNum = charRange('0', '9');
        // The alphabet runs lowercase, then uppercase, then digits, joined with
        // ActionNameUtil.concat.
        ALPHANUMERIC = ActionNameUtil.concat(ActionNameUtil.concat(charRangeLower, charRangeUpper), charRangeNum);
        RANDOM = new SecureRandom();
    }
    
    @NonNull
    public static String randomString(final int length) {
        final String chars = RandomStrings.ALPHANUMERIC;
        final StringBuilder sb = new StringBuilder();
        // Each position picks an index uniformly in [0, alphabet length); a length of zero or less
        // returns an empty string.
        for (int i = 0; i < length; ++i) {
            sb.append(chars.charAt(RandomStrings.RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
    
    @NonNull
    public static String charRange(final char from, final char to) {
        final StringBuilder sb = new StringBuilder();
        // Both ends are inclusive, so charRange('0', '9') gives ten characters; a from that comes
        // after to gives an empty string.
        for (char ch = from; ch <= to; ++ch) {
            sb.append(ch);
        }
        return sb.toString();
    }
}
