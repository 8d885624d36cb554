package unnamed;

/**
 * Precondition checks that fail fast with IllegalStateException.
 */
public final class Assertions {

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
