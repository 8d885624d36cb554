package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Checks pushed (Getui) payloads and their version hints. */
public final class PushInfoManager {
    private static PushInfoManager instance;
    private final Context context;

    private PushInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushInfoManager(context);
        }
        return instance;
    }

    /** A payload names its feature and carries data, and passes the update manager's check. */
    public boolean isMessageDataVerify(JSONObject message) {
        return message != null && message.has("Feature") && message.has("data")
                && UpdateManager.getInstance(context).isValid(message);
    }

    /** A newer Android app version was announced: offer the update. */
    public void checkAndroidVersion(String version) {
        UpdateManager updateManager = UpdateManager.getInstance(context);
        if (updateManager.isNewVersion(version)) {
            updateManager.startUpdate(null);
        }
    }
}
