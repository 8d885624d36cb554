package unnamed;

import android.app.Activity;
import android.content.Context;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONObject;

/** Push-triggered update: checks a pushed payload and version, and opens the store page to update. */
public final class UpdateManager {
    private static UpdateManager instance;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * A payload is taken when it is an object with content. What it then asks for is checked where
     * it is read: a notification's alert key against the digest, a Getui notification's verify
     * token against this phone's binding.
     */
    public boolean isValid(JSONObject payload) {
        return payload != null && payload.length() > 0;
    }

    /** True when version (dotted numbers) is above the installed one. */
    public boolean isNewVersion(String version) {
        return compareVersions(version, GeneralUtility.getAppVersionName()) > 0;
    }

    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("[^0-9]+");
        String[] y = b == null ? new String[0] : b.trim().split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /** Opens the app's store page from the activity, or from the running app when none is given. */
    public void startUpdate(Activity activity) {
        try {
            GeneralUtility.openAppUpdate(activity != null ? activity : App.appContext);
        } catch (Exception e) {
            Logger.logException("UpdateManager", "startUpdate failed", e);
        }
    }
}
