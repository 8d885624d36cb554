package unnamed;

/**
 * This device as announced in the web socket handshake of a cloud channel.
 */
public final class LocalDeviceInfo {
    public String name = "";
    public String address = "";
    public String localAddress = "";
    public String token = "";
    public String tokenType = "";
}
