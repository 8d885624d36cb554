package unnamed;

/**
 * One side's Wi-Fi Direct data exchanged over the web socket: the Wi-Fi Direct device name the
 * peer looks for, its address and the TCP port it accepts the data socket on.
 */
public final class WifiDirectInfo {
    public String groupName = "";
    public String deviceAddress = "";
    public int port = 0;
}
