package unnamed;

import android.content.Context;

/**
 * Starts a permission request of a remote feature (codes 1101 to 1106). The code is remembered in
 * PermissionUtils.requestCode, which the answer from the PC is checked against.
 */
public final class PermissionRequester {
    public final Context context;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    public void request(int requestCode) {
        Logger.debug("PermissionRequester", "request " + requestCode);
        PermissionUtils.requestCode = requestCode;
    }
}
