package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;

/**
 * Result of one STUN query: this device's public address, the local address and UDP port used
 * for it and the server's alternate address; sender is this side's role in the P2P transfer.
 */
public final class StunInfo {
    public String publicAddress = "";
    public int localPort = 0;
    public String localAddress = "";
    public String changedAddress = "";
    public int changedPort = 0;
    public int sender = SenderEnum.Sender.None.getNumericType();
}
