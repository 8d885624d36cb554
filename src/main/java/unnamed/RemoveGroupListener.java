/*
 * Whether removing the Wi-Fi Direct group succeeds or fails, the owner's p2pManager and callback
 * and the shared WifiDirectManager.instance are all cleared in the same way. Only the log line
 * differs, and on failure it adds the platform's reason code.
 */
package unnamed;

import android.net.wifi.p2p.WifiP2pManager;

import com.teltario.linktomyasus.sync.wifidirect.WifiDirectManager;

public final class RemoveGroupListener implements WifiP2pManager.ActionListener {
	public final WifiDirectManager owner;

	@Override
	public final void onFailure(int reason) {
		Logger.debug(this.owner.logTag, StringPool.get(1040109923379137798L) + reason);
        this.owner.p2pManager = null;
        WifiDirectManager.instance = null;
        this.owner.callback = null;
	}

	@Override
	public final void onSuccess() {
		Logger.debug(this.owner.logTag, StringPool.get(1040110009278483718L));
        this.owner.p2pManager = null;
        WifiDirectManager.instance = null;
        this.owner.callback = null;
	}

	public RemoveGroupListener(WifiDirectManager owner) {
		super();

		this.owner = owner;
	}
}
