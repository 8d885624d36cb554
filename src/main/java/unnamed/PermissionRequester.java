package unnamed;

import android.app.Activity;
import android.content.Context;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

/**
 * Starts a permission request of a remote feature (codes 1101 to 1106). The code is remembered in
 * PermissionUtils.requestCode, which the answer from the PC is checked against. Signed in to the
 * relay, the request goes to the PC through it; else the phone signs in first (RemoteConnector),
 * and the login's connect event asks the PC.
 */
public final class PermissionRequester {
    public final Context context;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    public void request(int requestCode) {
        Logger.debug("PermissionRequester", "request " + requestCode);
        PermissionUtils.requestCode = requestCode;
        if (UserInfo.isServiceReady) {
            AccountApi.getInstance(context).sendRemoteRequest(true, String.valueOf(requestCode));
        } else if (context instanceof Activity) {
            new RemoteConnector((Activity) context).connect(requestCode);
        }
    }
}
