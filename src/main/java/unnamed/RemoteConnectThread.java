package unnamed;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;

/**
 * Opens the remote-desktop tunnel (UDT link to the PC, local socket for the RDP client, and the
 * read loop), as ConnectionStarterThread does for the tunnel of this app's TunnelManager.
 */
public final class RemoteConnectThread extends Thread {

    @Override
    public void run() {
        new ConnectionStarterThread(TunnelManager.getInstance(App.appContext)).run();
    }
}
