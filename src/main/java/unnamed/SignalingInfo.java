package unnamed;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;

/**
 * Outcome of the P2P signalling of one cloud transfer: the UDT socket, why it succeeded or failed
 * and how long punching and connecting took (reported to the cloud).
 */
public final class SignalingInfo {
    public int socketId = -1;
    public int successReason = SenderEnum.Success.None.getNumericType();
    public int failReason = SenderEnum.Fail.None.getNumericType();
    public int udtStatus = UdtManager.UdtCommunicateStatus.NONE.getNumericType();
    public long udpPunchTime = 0L;
    public long udtConnectTime = 0L;
}
