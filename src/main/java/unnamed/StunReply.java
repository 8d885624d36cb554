package unnamed;

import java.net.InetAddress;

/**
 * Addresses read from a STUN binding response; changedPort is -1 when the server sent none.
 */
public final class StunReply {
    public InetAddress publicAddress;
    public int publicPort = -1;
    public InetAddress changedAddress;
    public int changedPort = -1;
}
