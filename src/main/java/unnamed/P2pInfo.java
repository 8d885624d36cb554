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
}
