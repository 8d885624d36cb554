package unnamed;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

/** Loads the stored account into UserInfo off the main thread when the login screen opens. */
public final class BackgroundInitThread extends Thread {

    @Override
    public void run() {
        try {
            GeneralUtility.updateUserInfo(App.R);
        } catch (Exception e) {
            Logger.logException("BackgroundInitThread", "init failed", e);
        }
    }
}
