/*
 * Receives what an NSDIntroductionTask produces: packets to send, peer acceptance, errors with a
 * device name and description, and completion.
 */
package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;

public interface NSDTransferCallaBack {
    void sendPacket(PacketInfo packet);
    void onAccepted(boolean isReconnect, TargetDeviceInfo targetDevice);
    void sendReply(PacketInfo packet);
    void notifyError(String name, String description);
    void onFinished();
}
