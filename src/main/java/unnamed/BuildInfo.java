package unnamed;

/**
 * State of the extended-display session (the phone as a second PC screen). The callers read it
 * under several names; setScreenExtendEnabled keeps them all equal.
 */
public final class BuildInfo {
    public static boolean isActive = false;
    public static boolean enabled = false;
    public static boolean isScreenExtendEnabled = false;
    public static boolean screenExtendEnabled = false;
    public static boolean extenderEnabled = false;

    public static void setScreenExtendEnabled(boolean value) {
        isActive = value;
        enabled = value;
        isScreenExtendEnabled = value;
        screenExtendEnabled = value;
        extenderEnabled = value;
    }
}
