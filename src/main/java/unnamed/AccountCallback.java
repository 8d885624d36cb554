package unnamed;

import com.teltario.linktomyasus.sync.transfer.ConnectStunCallback;

/**
 * Receives the account reply that a cloud channel waits for before its handshake
 * ({@link AccountApi#request(AccountCallback)}): once the other end is on the relay, it looks up
 * the STUN host and queries it for this phone's P2P endpoints, then marks the peer side ready and
 * lets the channel send its handshake (with those endpoints, if the query found them) once the
 * websocket is ready too.
 */
public class AccountCallback implements ConnectStunCallback {

    public final WifiDirectChannel channel;

    public AccountCallback(WifiDirectChannel channel) {
        this.channel = channel;
    }

    public void onResult(boolean success, String data) {
        com.teltario.linktomyasus.zenanywhere.utils.Logger.logInfo("AccountCallback", "account reply success=" + success);
        if (success) {
            new Thread(() -> {
                new StunAddressQueryThread(channel.context).run();
                new StunDiscoveryThread(this).run();
            }).start();
            return;
        }
        channel.peerReady = false;
        channel.connectIfReady();
    }

    @Override
    public void onConnected(StunInfo stunInfo) {
        if (stunInfo != null) {
            LocalDeviceInfo device = new LocalDeviceInfo();
            device.address = stunInfo.publicAddress + ":" + stunInfo.localPort;
            device.localAddress = stunInfo.localAddress + ":" + stunInfo.localPort;
            channel.localDevice = device;
        }
        channel.peerReady = true;
        channel.connectIfReady();
    }
}
