/*
 * Opens a tunnel socket on its own thread. Once the socket is open, it starts two more threads,
 * one running the handler's acceptTask and one its readTask. If opening fails, or anything throws,
 * it logs the problem and TunnelManager broadcasts a disconnect.
 */
package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;

import java.net.Socket;

public final class ConnectionStarterThread extends Thread {
    public final TunnelManager connectionHandler;

    public ConnectionStarterThread(TunnelManager connectionHandler) {
        this.connectionHandler = connectionHandler;
    }

    @Override
    public final void run() {
        super.run();
        try {
            if (TunnelManager.openSocket(connectionHandler)) {
                Thread acceptThread = new Thread(connectionHandler.acceptTask);
                Socket socket = TunnelManager.clientSocket;
                acceptThread.start();
                new Thread(connectionHandler.readTask).start();
            } else {
                Logger.logWarning(StringDecoder.decode(1038438996417400070L), StringDecoder.decode(1038438936287857926L));
                // Both failure paths end in this broadcast, so a disconnect goes out whether
                // openSocket returned false or threw.
                TunnelManager.broadcastDisconnected(connectionHandler);
            }
        } catch (Exception exc) {
            Logger.logException(StringDecoder.decode(1038438850388512006L), StringDecoder.decode(1038438790258969862L), exc);
            TunnelManager.broadcastDisconnected(connectionHandler);
        }
    }
}
