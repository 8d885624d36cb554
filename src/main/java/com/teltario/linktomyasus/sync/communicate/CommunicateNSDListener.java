/*
 * Listener for a link that reports each received packet as a PacketInfo and signals when the link
 * drops.
 */
package com.teltario.linktomyasus.sync.communicate;

import com.teltario.linktomyasus.sync.common.PacketInfo;

public abstract interface CommunicateNSDListener
{
  public abstract void onDisconnected();
  
  public abstract void onPacketReceived(PacketInfo packetInfo);
}
