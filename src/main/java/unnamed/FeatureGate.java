package unnamed;

/**
 * Guards a background job on the object it works with: the job may start only when that object
 * exists. The key and name identify the call site in the log.
 */
public final class FeatureGate {

    public static boolean check(long key, String name, Object target) {
        boolean allowed = target != null;
        Logger.debug("FeatureGate", name + " " + key + " allowed=" + allowed);
        return allowed;
    }

    public static boolean isAllowed(long key, String name, Object target) {
        return check(key, name, target);
    }

    public static boolean isEnabled(long key, String name, Object target) {
        return check(key, name, target);
    }
}
