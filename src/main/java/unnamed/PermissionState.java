package unnamed;

import java.util.ArrayList;

/**
 * What the basic permission check has seen for one permission: whether a rationale was shown and
 * whether it is now blocked (never ask again).
 */
public final class PermissionState {
    /**
     * Created on first use and dropped when all basic permissions are granted.
     */
    public static ArrayList<PermissionState> states;

    public String permission;
    public boolean rationaleShown;
    public boolean neverAskAgain;

    public static boolean isAnyBlocked() {
        if (states != null) {
            for (PermissionState state : states) {
                if (state.neverAskAgain) {
                    return true;
                }
            }
        }
        return false;
    }
}
