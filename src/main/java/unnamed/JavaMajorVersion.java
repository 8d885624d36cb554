/*
 * Works out the running Java major version once, when the class loads, from the java.version
 * system property. It handles both the legacy 1.N scheme and the plain N scheme, and falls back to
 * 6 when no number can be read.
 */
package unnamed;

public final class JavaMajorVersion {
    public static final int JAVA_MAJOR_VERSION = detectJavaMajorVersion();

    private static int detectJavaMajorVersion() {
        String property = System.getProperty("java.version");
        try {
            // Splits on dots and underscores. With a first piece of 1 the second piece is used, so
            // a 1.N string gives N, while an N.x string gives N.
            String[] parts = property.split("[._]");
            int parseInt = Integer.parseInt(parts[0]);
            if (parseInt == 1 && parts.length > 1) {
                parseInt = Integer.parseInt(parts[1]);
            }
            if (parseInt != -1) {
                return parseInt;
            }
        } catch (NumberFormatException unused) {
        }
        // Reached when a piece is not numeric. The leading run of digits is used instead, so a
        // string like N-ea still yields N.
        try {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < property.length()) {
                char charAt = property.charAt(i);
                if (!Character.isDigit(charAt)) {
                    break;
                }
                sb.append(charAt);
                i++;
            }
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException unused2) {
            // With no leading digit the empty string fails to parse, and 6 is returned.
            return 6;
        }
    }
}
