package unnamed;

import android.net.wifi.p2p.WifiP2pManager;

import com.teltario.linktomyasus.sync.wifidirect.WifiDirectManager;

public final class WifiP2pActionListener implements WifiP2pManager.ActionListener {
    public final WifiDirectManager wifiDirectController;

    public WifiP2pActionListener(WifiDirectManager controller) {
        wifiDirectController = controller;
    }

    @Override
    public void onSuccess() {
        LogUtil.log(wifiDirectController.logTag, StringDecoder.decode(1040110305631227142L));
    }

    @Override
    public void onFailure(int error) {
        LogUtil.log(wifiDirectController.logTag, StringDecoder.decode(1040110185372142854L) + error);
    }
}
