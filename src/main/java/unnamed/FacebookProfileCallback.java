/*
 * The Graph request calls this with the profile JSON. The "id" field is read and forwarded to
 * manager.handleThirdPartyResult with true, the same flag FacebookLoginCallback sets for the login
 * dialog.
 */
package unnamed;

import android.app.Activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONObject;

/**
 * Receives the Facebook profile after a login from the login dialog and uploads its user id as
 * the third-party login.
 */
public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public static final String TAG = "FacebookProfileCallback";

    public final ThirdPartyLoginManager manager;
    public final Activity host;

    public FacebookProfileCallback(ThirdPartyLoginManager manager, Activity host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A null object and a missing "id" both become "", so one check covers both. For example,
        // {"name":"x"} stops here.
        String id = object == null ? "" : object.optString("id", "");
        Logger.logInfo(TAG, "profile received: " + !id.isEmpty());
        if (id.isEmpty()) {
            EventLogger.logEvent(TAG, "no profile id");
            return;
        }
        manager.handleThirdPartyResult(true, id);
    }
}
