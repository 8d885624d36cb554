package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** The shared QQ open SDK instance of the app id in use. */
public final class TencentSdk {
    public static TencentSdk instance;

    public final QqAuth auth;

    public TencentSdk(String appId, Context context) {
        this.auth = new QqAuth(new QqToken(appId));
        String openId = OpenIdStore.load(context, appId);
        if (openId != null) {
            this.auth.token.openId = openId;
        }
    }

    /** The SDK can be used when an app id is given. */
    public static boolean isConfigured(Context context, String appId) {
        return context != null && !TextUtils.isEmpty(appId);
    }

    public boolean isSessionValid() {
        return auth.token.isSessionValid();
    }

    public void logout() {
        auth.token.setAccessToken(null, null);
        auth.token.openId = null;
    }
}
