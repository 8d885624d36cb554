package unnamed;

/**
 * Which of the two cloud hosts the requests go to; the primary one unless a setting switches it.
 */
public final class ServerConfig {
    public static boolean usePrimaryHost = true;

    public static boolean isPrimaryHost() {
        return usePrimaryHost;
    }
}
