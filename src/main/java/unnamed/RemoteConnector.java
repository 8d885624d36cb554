package unnamed;

import android.app.Activity;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.LoginThread;

/**
 * Signs this phone in to the remote-access relay (LoginThread over AppRuntime). When the
 * storage permissions are missing they are asked for first, under the request code; the activity
 * calls connect again from its permission result.
 */
public final class RemoteConnector {
    private final Activity activity;

    public RemoteConnector(Activity activity) {
        this.activity = activity;
    }

    public void connect(int requestCode) {
        if (!GeneralUtility.checkPermission(activity, requestCode)) {
            return;
        }
        new LoginThread().start();
    }
}
