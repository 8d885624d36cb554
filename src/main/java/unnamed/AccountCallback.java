package unnamed;

/**
 * Receives the account reply that a cloud channel waits for before its handshake
 * ({@link AccountApi#request(AccountCallback)}): marks the peer side ready and lets the channel
 * send its handshake once the websocket is ready too.
 */
public class AccountCallback {

    public final WifiDirectChannel channel;

    public AccountCallback(WifiDirectChannel channel) {
        this.channel = channel;
    }

    public void onResult(boolean success, String data) {
        com.teltario.linktomyasus.zenanywhere.utils.Logger.logInfo("AccountCallback", "account reply success=" + success);
        channel.peerReady = success;
        channel.connectIfReady();
    }
}
