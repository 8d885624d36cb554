package unnamed;

import android.net.wifi.p2p.WifiP2pInfo;

import com.teltario.linktomyasus.sync.wifidirect.WifiDirectInfoCallback;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectManager;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectResultEnum;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class GroupOwnerConnectTask
implements Runnable {
   public final Socket socket;
   public final WifiP2pInfo info;
   public final WifiDirectManager manager;
   public GroupOwnerConnectTask(WifiDirectManager manager,
                                    WifiP2pInfo info, Socket socket) {
      this.manager = manager;
      this.info = info;
      this.socket = socket;
   }

   // Connects to the group owner; on failure retries on a new thread up to 10 times.
   @Override
   public final void run() {
      try {
         Logger.log(this.manager.logTag, EncodedStrings.decode(1040108531809733894L));
         // A null group owner address throws here and, like any exception, takes the retry path.
         InetSocketAddress inetSocketAddress = new InetSocketAddress(this.info.groupOwnerAddress.getHostAddress(), this.manager.localPeer.port);
         // Waits at most 1000 ms for the connection.
         this.socket.connect(inetSocketAddress, 1000);
         if (this.socket.isConnected()) {
            WifiDirectManager wifiDirectManager = this.manager;
            WifiDirectInfoCallback callback = wifiDirectManager.callback;
            // connected is set and the socket handed over only when a callback is registered.
            if (callback != null) {
               Socket socket = this.socket;
               wifiDirectManager.connected = true;
               callback.onSocketAccepted(socket);
            }
         }
      }
      catch (Exception exception) {
         Logger.logError(this.manager.logTag, EncodedStrings.decode(1040108437320453382L), exception);
         WifiDirectManager wifiDirectManager = this.manager;
         Socket socket = this.socket;
         WifiP2pInfo wifiP2pInfo = this.info;
         // The counter lives on the manager, so the limit spans all attempts; each retry runs on a
         // new thread with the same socket and info.
         int retryCount = wifiDirectManager.retryCount;
         if (retryCount < 10) {
            wifiDirectManager.retryCount = retryCount + 1;
            new Thread(new GroupOwnerConnectTask(wifiDirectManager, wifiP2pInfo, socket)).start();
         } else {
            Logger.log(wifiDirectManager.logTag, EncodedStrings.decode(1040103407913749766L) + wifiDirectManager.retryCount);
            // After the limit, connected is cleared and the failure code goes to the callback if
            // one is set.
            int errorType = WifiDirectResultEnum.Result.TCPConnectingFailed.getNumericType();
            wifiDirectManager.connected = false;
            WifiDirectInfoCallback callback = wifiDirectManager.callback;
            if (callback != null) {
               callback.onError(errorType);
            }
         }
      }
   }
}
