package unnamed;

import android.content.Context;

/**
 * Permission state the PC asks about over the link (function 12).
 */
public final class SystemStatus {

    /** Bit set of granted permissions, see PermissionUtils.getPermissionFlags. */
    public static int getLevel(Context context) {
        return PermissionUtils.getPermissionFlags(context);
    }

    /** Storage permission; prompt asks the user when it is missing. */
    public static boolean isEnabled(Context context, boolean prompt) {
        return PermissionUtils.hasStoragePermission(context, prompt);
    }

    /** Asks the user for notification access when it is missing. */
    public static void request(Context context) {
        PermissionUtils.checkPermissionState(context);
    }

    /** Notification access. */
    public static boolean isActive(Context context) {
        return PermissionUtils.isPermissionGranted(context);
    }

    /** Notifications may be posted. */
    public static boolean isAvailable(Context context) {
        return ByteUtil.isExtraPermissionGranted(context);
    }
}
