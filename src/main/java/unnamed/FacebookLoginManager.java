/*
 * Companion.getInstance creates one shared object on first use. Every method fetches
 * LoginManager.getInstance() at call time and forwards to it, so the SDK manager is never stored
 * in a field.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

/**
 * The app's handle on the Facebook login manager. The SDK's manager is taken on first use, so
 * holding this object does not need an initialised Facebook SDK.
 */
public final class FacebookLoginManager {

    public static final Companion Companion = new Companion();

    public static FacebookLoginManager instance;

    /**
     * getInstance creates the object on the first call and returns that same object on every later
     * call.
     */
    public static final class Companion {
        public FacebookLoginManager getInstance() {
            if (instance == null) {
                instance = new FacebookLoginManager();
            }
            return instance;
        }
    }

    public LoginManager getManager() {
        return LoginManager.getInstance();
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        getManager().setLoginBehavior(behavior);
    }

    public void logIn(Fragment fragment, Collection<String> permissions) {
        getManager().logIn(fragment, permissions);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        getManager().logInWithReadPermissions(fragment, permissions);
    }

    /**
     * The SDK delivers the login result to callback through callbackManager, which the host feeds
     * its activity results.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        getManager().registerCallback(callbackManager, callback);
    }

    public void logOut() {
        // Logging out through the SDK clears its current access token and profile.
        getManager().logOut();
    }
}
