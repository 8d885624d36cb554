/*
 * Result listener for a WifiP2pManager request. Both outcomes are only logged under the
 * WifiDirectManager's logTag, with the framework's error code appended on failure.
 */
package unnamed;

import android.net.wifi.p2p.WifiP2pManager;

import com.teltario.linktomyasus.sync.wifidirect.WifiDirectManager;

public final class StopPeerDiscoveryListener implements WifiP2pManager.ActionListener {
    public final WifiDirectManager wifiDirectController;

    public StopPeerDiscoveryListener(WifiDirectManager controller) {
        wifiDirectController = controller;
    }

    @Override
    public void onSuccess() {
        Logger.log(wifiDirectController.logTag, StringDecoder.decode(1040110305631227142L));
    }

    @Override
    public void onFailure(int error) {
        // error is a WifiP2pManager reason code such as BUSY or P2P_UNSUPPORTED.
        Logger.log(wifiDirectController.logTag, StringDecoder.decode(1040110185372142854L) + error);
    }
}
