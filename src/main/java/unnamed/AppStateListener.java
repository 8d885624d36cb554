package unnamed;

import com.teltario.linktomyasus.sync.common.OnApplicationStateListener;

/**
 * The hub's listener for the application going to the foreground or background; it logs the change.
 */
public final class AppStateListener implements OnApplicationStateListener {
    public static final String TAG = "AppStateListener";

    @Override
    public final void onApplicationStateChanged(boolean isContextAlive) {
        Logger.debug(TAG, "application in foreground: " + isContextAlive);
    }
}
