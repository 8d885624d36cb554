package unnamed;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

/**
 * Receives the Facebook login outcome for a sign-in screen. A success hands the Facebook user id
 * to ThirdPartyLoginManager: the login dialog uploads it as a third-party login, the other
 * screens let the account setup go on. Error and cancel unlock the login dialog's orientation and
 * show a toast.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public static final String TAG = "FacebookLoginCallback";

    public final Fragment fragment;

    public FacebookLoginCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        Logger.logInfo(TAG, "onSuccess");
        if (fragment instanceof LoginDialogFragment) {
            ((LoginDialogFragment) fragment).setOrientationLock(false);
        }
        ThirdPartyLoginManager.userId = accessToken.getUserId();
        ThirdPartyLoginManager.getInstance(fragment.requireContext().getApplicationContext())
                .handleThirdPartyResult(fragment instanceof LoginDialogFragment, accessToken.getUserId());
    }

    @Override
    public void onError(@NonNull FacebookException error) {
        Logger.logVerbose(TAG, "onError " + error);
        if (fragment instanceof LoginDialogFragment) {
            ((LoginDialogFragment) fragment).setOrientationLock(false);
        }
        EventLogger.logEvent(TAG, "onError");
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.anywhere_15_18_24), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        Logger.logInfo(TAG, "onCancel");
        if (fragment instanceof LoginDialogFragment) {
            ((LoginDialogFragment) fragment).setOrientationLock(false);
        }
        EventLogger.logEvent(TAG, "onCancel");
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.anywhere_15_18_23), Toast.LENGTH_SHORT).show();
        }
    }
}
