/*
 * When run, sends one command byte and its payload through BtSyncService in a packet built with
 * the constant 15. Any failure is logged rather than thrown, so the thread it runs on ends
 * quietly.
 */
package unnamed;

import com.teltario.linktomyasus.sync.common.PacketInfo;

public final class SendCommandRunnable implements Runnable {
    public final byte command;
    public final byte[] payload;

    public SendCommandRunnable(byte command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            BtSyncService.sendPacket(new PacketInfo(false, (byte) 15, this.command, payload));
        } catch (Exception e) {
            Logger.error("SharedCamInterface","sendSharedCamCommand failed: " , e);
        }
    }
}
