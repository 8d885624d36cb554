/*
 * Forwards to ContextCompat.checkSelfPermission and returns its result unchanged, so callers
 * compare it with PackageManager.PERMISSION_GRANTED.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission check: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
 */
public final class PermissionCheck {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
