/*
 * Handles the three outcomes of a Facebook login started from LoginDialogFragment. On success it
 * builds a Graph "me" request from the result's access token, attaches a one-entry parameter
 * bundle and runs it asynchronously, so that FacebookProfileCallback gets the profile together
 * with the fragment's ThirdPartyLoginManager and host activity. On error or cancel it logs, calls
 * setOrientationLock(false) on the fragment, records an event and shows a short toast. The
 * fragment given to the constructor is the only state, and every callback reads it.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import java.util.Objects;

public final class FacebookLoginCallback2 implements FacebookCallback {

    /**
     * The fragment that started the login. Every callback reads its host activity, and onSuccess
     * also reads its loginManager field.
     */
    public final LoginDialogFragment fragment;

    public FacebookLoginCallback2(LoginDialogFragment loginDialogFragment) {
        this.fragment = loginDialogFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Assumes the success result is a LoginResult; any other type throws
        // ClassCastException.
        final LoginResult loginResult = (LoginResult) obj;
        Logger.logInfo(
            StringDecoder.decode(1039867687223643398L),
            StringDecoder.decode(1039867635684035846L)
        );
        LoginDialogFragment loginDialogFragment = this.fragment;
        ThirdPartyLoginManager thirdPartyLoginManager = loginDialogFragment.loginManager;
        final FragmentActivity host = loginDialogFragment.getHostActivity();
        // Throws NullPointerException when the fragment has no login manager, before any Graph
        // request is built.
        Objects.requireNonNull(thirdPartyLoginManager);

        GraphRequest graphRequest = GraphRequest.newMeRequest(
            loginResult.getAccessToken(),
            new FacebookProfileCallback(thirdPartyLoginManager, host)
        );
        // The bundle holds one key/value pair and is attached to the request before it is executed.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(1040036324819553542L), StringDecoder.decode(1040036294754782470L));
        graphRequest.setParameters(bundle);
        // Returns at once; the profile response is delivered later to FacebookProfileCallback, not
        // to this method.
        graphRequest.executeAsync();
    }

    @Override
    public final void onError(@NonNull FacebookException facebookException) {
        Logger.logVerbose(StringDecoder.decode(1039867206187306246L), StringDecoder.decode(1039867154647698694L) + facebookException);
        LoginDialogFragment loginDialogFragment = this.fragment;
        boolean loginPending = LoginDialogFragment.loginPending;
        // Both failure paths make this call before logging the event and showing the toast;
        // onSuccess does not make it.
        loginDialogFragment.setOrientationLock(false);
        EventLogger.logEvent(
            StringDecoder.decode(1039867042978548998L),
            StringDecoder.decode(1039866991438941446L)
        );
        // Error and cancel differ only in their log text, event values and toast string
        // (anywhere_15_18_24 here, anywhere_15_18_23 on cancel).
        Toast.makeText(this.fragment.getHostActivity(), this.fragment.getString(R.string.anywhere_15_18_24), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        Logger.logInfo(StringDecoder.decode(1039867524014886150L), StringDecoder.decode(1039867472475278598L));
        LoginDialogFragment loginDialogFragment = this.fragment;
        boolean loginPending = LoginDialogFragment.loginPending;
        loginDialogFragment.setOrientationLock(false);
        EventLogger.logEvent(
            StringDecoder.decode(1039867365101096198L),
            StringDecoder.decode(1039867313561488646L)
        );
        Toast.makeText(this.fragment.getHostActivity(), this.fragment.getString(R.string.anywhere_15_18_23), Toast.LENGTH_SHORT).show();
    }
}
