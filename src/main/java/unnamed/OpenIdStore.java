package unnamed;

import android.content.Context;

/** Keeps the QQ open id of an app id in the SDK's preferences. */
public final class OpenIdStore {
    public static final String PREFS_NAME = "openSDK_openid";

    public static void save(Context context, QqToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(token.appId, token.openId).apply();
    }

    public static String load(Context context, String appId) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(appId, null);
    }
}
