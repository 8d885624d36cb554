/*
 * Result listener for discoverPeers requests. Success is only logged. Failure cancels any
 * connection and the discovery timer, and reports DiscoveryFailed only while the manager's
 * discovering flag is set; without that flag, a failed discovery reaches the callback as nothing
 * more than a log line.
 */
package com.teltario.linktomyasus.sync.wifidirect;

import android.net.wifi.p2p.WifiP2pManager;

import unnamed.Logger;
import unnamed.StringDecoder;

public final class WifiDirectDiscoverListener implements WifiP2pManager.ActionListener {
    public final WifiDirectManager manager;

    public WifiDirectDiscoverListener(WifiDirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(int err) {
        Logger.debug(this.manager.logTag, StringDecoder.decode(1040110795257498886L) + err);
        this.manager.cancelConnect();
        this.manager.cancelDiscoverTimer();
        if (this.manager.discovering) {
            WifiDirectManager.notifyError(this.manager, WifiDirectResultEnum.Result.DiscoveryFailed.getNumericType());
        }

    }

    @Override
    public final void onSuccess() {
        Logger.debug(this.manager.logTag, StringDecoder.decode(1040110898336713990L));
    }
}
