/*
 * Holds the state of one transfer: start and end times, a state value, and UDT, success, fail and
 * punch result codes. A new instance starts with state -1, both times at 0, and every code at the
 * numeric type of its NONE or None value.
 */
package unnamed;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;

public final class TransferStatus
{
    public int failStatus;
    public long startTime;
    public int state;
    public int successStatus;
    public int udtStatus;
    public long endTime;
    public int punchResult;
    
    public TransferStatus() {
        this.state = -1;
        final UdtManager.UdtCommunicateStatus none = UdtManager.UdtCommunicateStatus.NONE;
        this.udtStatus = none.getNumericType();
        this.successStatus = SenderEnum.Success.None.getNumericType();
        this.failStatus = SenderEnum.Fail.None.getNumericType();
        this.startTime = 0L;
        this.endTime = 0L;
        this.punchResult = SenderEnum.PunchResult.None.getNumericType();
    }
}
