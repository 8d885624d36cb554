/*
 * Logs each incoming packet, drops every function type except 15, and for subtype 1 adds the
 * target device's name, socket IP, type and platform before forwarding it to the communicate
 * listener. A stop subtype or any exception ends the transfer. The constructor stores the target
 * info, socket IP and both callbacks that receiveData and stopTransfer rely on.
 */
package unnamed;

import android.os.Bundle;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.communicate.CommunicateNSDListener;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;

public final class NsdSharedCamTask
{
  public static String TAG = "NSDSharedCamTask";
  public CommunicateNSDListener communicateListener;
  public TargetDeviceInfo targetDeviceInfo = new TargetDeviceInfo();
  public String targetSocketIp = "";
  public NSDTransferCallaBack transferCallback;
  private final String logTag;
  
  public NsdSharedCamTask(TargetDeviceInfo targetDeviceInfo, NSDTransferCallaBack transferCallback, CommunicateNSDListener communicateListener, String taskId, String targetSocketIp)
  {
    Logger.info(TAG, "NSDSharedCamTask init, taskId = " + taskId);
    // Each task keeps its own tag built from the shared TAG and its taskId.
    logTag = TAG + ", " + taskId;
    this.communicateListener = communicateListener;
    this.transferCallback = transferCallback;
    this.targetSocketIp = targetSocketIp;
    this.targetDeviceInfo = targetDeviceInfo;
  }
  
  /**
   * Tells the transfer callback the transfer has finished. If the callback is null, nothing
   * happens. It is reached from receiveData on subtype 2 and after any failure.
   */
  public final void stopTransfer()
  {
    if (transferCallback != null) {
      transferCallback.onFinished();
    }
  }
  
  public final void receiveData(PacketInfo packetInfo)
  {
    try
    {
      Logger.debug(logTag, "receiveData type = " + BtSyncService.funTypeName(packetInfo.funType) + ", " + BtSyncService.funSubTypeName(packetInfo.funType, packetInfo.funSubType));
      // Packets of any other function type are only logged and never reach the listener.
      if (packetInfo.funType != 15) {
        return;
      }
      // Only subtype 1 is changed before forwarding, so the listener receives the target name and
      // a bundle with these three values.
      if (packetInfo.funSubType == 1)
      {
        packetInfo.targetDeviceName = targetDeviceInfo.deviceName;
        Bundle bundle = new Bundle();
        bundle.putString("targetSocketIp", targetSocketIp);
        bundle.putInt("targetDeviceType", targetDeviceInfo.deviceType);
        bundle.putInt("targetDevicePlatform", targetDeviceInfo.devicePlatform);
        packetInfo.setBundle(bundle);
      }
      // Forwarding happens before the subtype 2 and 99 checks, so the listener also sees stop and
      // close packets.
      communicateListener.onPacketReceived(packetInfo);
      if (packetInfo.funSubType == 2)
      {
        Logger.debug(logTag, "sharedCam receiveData funSubType is stop, notify close nsd socket");
        stopTransfer();
        return;
      }
      // Subtype 99 is only logged; unlike subtype 2, it does not call stopTransfer.
      if (packetInfo.funSubType == 99)
      {
        Logger.info(logTag, "SharedCam receiveData funSubType is SocketClose, notify SharedCamActivity reset to normal UI");
        return;
      }
    }
    catch (Exception e)
    {
      // Any exception is logged and then ends the transfer through stopTransfer. This includes a
      // null packet or a null listener.
      Logger.error(logTag, "receiveData failed:", e);
      stopTransfer();
    }
  }
}
