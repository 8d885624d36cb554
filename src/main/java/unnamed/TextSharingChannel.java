package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;

/**
 * Text and URL sharing over an NSD transfer task: the packet work is BundleHandler's, here bound
 * to the task's transfer callback instead of the Bluetooth link.
 */
public final class TextSharingChannel {
    public final BundleHandler bundleHandler;

    public TextSharingChannel(Context context, TargetDeviceInfo targetDevice, NSDTransferCallaBack transferCallback) {
        bundleHandler = new BundleHandler(context, true);
        bundleHandler.targetDevice = targetDevice;
        bundleHandler.transferCallback = transferCallback;
    }

    /** Sends the text or URL that the data bundle of the task carries (funType 7). */
    public final void startDataTransfer(Bundle dataBundle) {
        bundleHandler.onBundleReceived(dataBundle);
    }

    /** Handles text or a URL received from the PC (event 2818). */
    public final void handleEvent(EventInfo eventInfo) {
        bundleHandler.onEvent(eventInfo);
    }
}
