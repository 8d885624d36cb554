/*
 * Hands each received PacketInfo to the listener for incoming transfer data.
 */
package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.PacketInfo;

public interface ReceiveDataCallback {
    void onPacketReceived(PacketInfo packet);
}
