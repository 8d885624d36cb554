/*
 * Reads and writes one string in the private "proart" preferences file under the key
 * "verify_info".
 */
package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.ui.App;

/** The verify token of this phone's ProArt binding; push notifications must carry it. */
public final class VerifyInfoStore {
    private static final String PREFS = "proart";
    private static final String KEY = "verify_info";

    private VerifyInfoStore() {
    }

    public static String getVerifyInfo() {
        // Before the application context is set, or when nothing is stored, the result is "".
        if (App.appContext == null) {
            return "";
        }
        return App.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setVerifyInfo(Context context, String verify) {
        // apply writes to disk in the background, but the new value is visible to getVerifyInfo at
        // once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, verify).apply();
    }
}
