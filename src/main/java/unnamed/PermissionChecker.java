/*
 * Static forwarders to ContextCompat and PermissionUtils that keep no state. checkPermission and
 * checkSelfPermission give the same result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Permission and resource lookups that work on every API level.
 */
public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /**
     * Storage access for picking files; prompt asks for it when it is missing.
     */
    public static boolean checkFilePermission(Activity activity, boolean prompt) {
        // The prompt flag is passed straight to PermissionUtils.hasStoragePermission, so whether a
        // request appears, and what it returns while the request is pending, is decided there.
        return PermissionUtils.hasStoragePermission(activity, prompt);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return PermissionUtils.hasCameraPermission(activity);
    }

    /**
     * ContextCompat picks the lookup suited to the API level. An id that is not a resource throws
     * Resources.NotFoundException, for colours as well.
     */
    public static final class DrawableAccess {
        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }

    public static final class ColorAccess {
        public static int getColor(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }
}
