package unnamed;

/**
 * Wi-Fi Direct peer: its device name and the TCP port of the data socket.
 */
public final class PeerInfo {
    public String deviceName;
    public int port;

    public PeerInfo(String deviceName, int port) {
        this.deviceName = deviceName;
        this.port = port;
    }
}
