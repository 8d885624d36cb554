package unnamed;

/**
 * This device as announced in the web socket handshake of a cloud channel: its P2P endpoints as
 * "ip:port", public (as the STUN server saw it) and local.
 */
public final class LocalDeviceInfo {
    public String name = "";
    public String address = "";
    public String localAddress = "";
    public String token = "";
    public String tokenType = "";
}
