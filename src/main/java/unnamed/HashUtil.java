package unnamed;

/** The field step of a generated message's hashCode: {@code m2 * (m1 * hash + fieldNumber)}; the caller adds the value's hash. */
public final class HashUtil {
    private HashUtil() {
    }

    public static int mixField(int hash, int m1, int fieldNumber, int m2) {
        return m2 * (m1 * hash + fieldNumber);
    }
}
