package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

/**
 * Handles the answer to the Facebook permission revoke of the sign-up screen: on success the
 * Facebook session is logged out as well.
 */
public final class RevokePermissionsCallback implements GraphRequest.Callback {

    public final SignUpFragment fragment;

    public RevokePermissionsCallback(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response.getError() != null) {
            Logger.logWarning(fragment.logTag, "revoke failed: " + response.getError());
            EventLogger.logMessage(fragment.logTag, "revoke failed");
            return;
        }
        Logger.logInfo(fragment.logTag, "permissions revoked");
        LoginManager.getInstance().logOut();
    }
}
