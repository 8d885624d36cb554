/*
 * Carries one packet's fields to a background run. run builds a PacketInfo from them, hands it to
 * BtSyncService.sendPacket, and logs any exception with its trace instead of letting it escape the
 * thread.
 */
package unnamed;

import com.teltario.linktomyasus.sync.common.PacketInfo;

public final class SendPacketTask implements Runnable
{
    public final boolean flag;
    public final byte funType;
    public final byte funSubType;
    public final byte[] data;
    
    @Override
    public final void run() {
        try {
            final PacketInfo packet = new PacketInfo(this.flag, this.funType, this.funSubType, this.data);
            BtSyncService.sendPacket(packet);
        }
        catch (Exception ex) {
            Logger.errorWithTrace(EncodedStrings.decode(1039577008132017414L), EncodedStrings.decode(1039576926527638790L), ex);
        }
    }
    
    public SendPacketTask(final boolean flag, final byte funType, final byte funSubType, final byte[] data) {
        super();
        this.flag = flag;
        this.funType = funType;
        this.funSubType = funSubType;
        // The array is kept by reference, so changes the caller makes before run executes reach
        // the PacketInfo.
        this.data = data;
    }
}
