package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.util.Timer;

/** Network changes for the remote-desktop sessions: when the network is gone, all sessions are ended. */
public final class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!GeneralUtility.isNetworkConnected(context) && SessionManager.sessions != null) {
            Logger.logInfo("NetworkReceiver", "network lost, ending remote-desktop sessions");
            new Timer().schedule(new SessionManager.SessionCleanupTask(), 0L);
        }
    }
}
