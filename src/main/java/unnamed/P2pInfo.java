package unnamed;

/**
 * One side's P2P (UDT) reachability, exchanged over the web socket before a cloud transfer: NAT
 * type, network interfaces and the public / local UDP endpoints found by STUN.
 */
public final class P2pInfo {
    public int natType = 0;
    public int niCount = 0;
    public int niType = 0;
    public boolean isSender = false;
    public String publicAddress = "";
    public int publicPort = 0;
    public String localAddress = "";
    public int localPort = 0;

    /** From the public and local endpoints of a handshake, each "ip:port" (LocalDeviceInfo). */
    public static P2pInfo of(String address, String localAddress) {
        P2pInfo info = new P2pInfo();
        info.publicAddress = address.substring(0, address.lastIndexOf(':'));
        info.publicPort = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        info.localAddress = localAddress.substring(0, localAddress.lastIndexOf(':'));
        info.localPort = Integer.parseInt(localAddress.substring(localAddress.lastIndexOf(':') + 1));
        return info;
    }
}
