/*
 * Result listener for the Wi-Fi Direct connect request made by peerListListener. Success sets the
 * manager's connected flag, which stops later peer lists from triggering more connects and
 * peer-change broadcasts from requesting peers. Failure clears the flag, reports ConnectingFailed,
 * and then cancels the connection, which also removes the group.
 */
package com.teltario.linktomyasus.sync.wifidirect;

import android.net.wifi.p2p.WifiP2pManager;

import unnamed.Logger;
import unnamed.StringDecoder;

public final class WifiDirectConnectListener implements WifiP2pManager.ActionListener {
    public final WifiDirectManager manager;

    public WifiDirectConnectListener(WifiDirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(int err) {
        Logger.debug(this.manager.logTag, StringDecoder.decode(1040110498904755462L) + err);
        WifiDirectManager wifiDirectManager = this.manager;
        wifiDirectManager.connected = false;
        WifiDirectManager.notifyError(wifiDirectManager, WifiDirectResultEnum.Result.ConnectingFailed.getNumericType());
        wifiDirectManager.cancelConnect();
    }

    @Override
    public final void onSuccess() {
        Logger.debug(this.manager.logTag, StringDecoder.decode(1040110636343708934L));
        this.manager.connected = true;
    }
}
