package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;

/**
 * The text-sharing side of an accepted NSD transfer task: owns its TextSharingChannel; callback
 * ends the task once the text went out or came in.
 */
public final class NsdTextSharingTask {
    public String logTag = "NSDTextSharingTask";
    public final NSDTransferCallaBack callback;
    public final TargetDeviceInfo targetDevice;
    public TextSharingChannel textSharingChannel;

    public NsdTextSharingTask(Context context, TargetDeviceInfo targetDevice, NSDTransferCallaBack callback, String taskId) {
        logTag = logTag + ", " + taskId;
        Logger.info(logTag, "NSDTextSharingTask init");
        this.callback = callback;
        this.targetDevice = targetDevice;
        this.textSharingChannel = new TextSharingChannel(context, targetDevice, callback);
    }
}
