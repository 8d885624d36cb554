package unnamed;

/**
 * Checks that a value the login screen depends on is present before background work starts
 * (the key and name identify the checked value in the log).
 */
public final class ApiHostCheck {

    public static boolean matches(long key, String name, Object value) {
        if (value == null) {
            com.teltario.linktomyasus.zenanywhere.utils.Logger.logWarning("ApiHostCheck", "missing value " + key + " " + name);
            return false;
        }
        return true;
    }
}
