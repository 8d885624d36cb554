package unnamed;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.communicate.CommunicateManagerEvent;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.utils.DeviceStatusReport;

/**
 * Hands events from the sync hub to the session controller. The high byte of the type is the
 * group: file-share events (0x8xx) go to ShareSocketManager, mirroring events (0xAxx) to EventPoster,
 * link-sharing events (0xBxx) to EventRouter, everything else (connection 0x1xx, channel 0x6xx,
 * 0x7xx, NSD 0x10xx, ...) to the communicate listener. context is the app context that bus
 * commands are posted with.
 */
public final class EventDispatcher {
    public static Context context = null;
    public static CommunicateManagerEvent listener = null;

    public static void dispatch(EventInfo info) {
        try {
            // Link events keep the status report that the connect screen and the hub follow.
            if (info.type >> 8 == 0x01 || info.type >> 8 == 0x07) {
                DeviceStatusReport report = BtSyncService.deviceStatus;
                if (info.type >> 8 == 0x01) {
                    report.BtStatus = info.type;
                } else {
                    report.WifiStatus = info.type;
                }
                report.StatusUpdate++;
                LocalBroadcastHelper.getInstance(App.context).sendBroadcast(new Intent(DeviceStatusReport.ACTION).putExtra(DeviceStatusReport.EXTRA, report));
            }
            switch (info.type >> 8) {
                case 0x08:
                    ShareSocketManager.dispatch(info);
                    break;
                case 0x0A:
                    EventPoster.post(info);
                    break;
                case 0x0B:
                    EventRouter.dispatch(info);
                    break;
                default:
                    CommunicateManagerEvent current = listener;
                    if (current != null) {
                        current.onEvent(info);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.error("EventDispatcher", "dispatch failed for " + typeName(info.type), e);
        }
    }

    /**
     * Log text for an event type: hexadecimal and decimal code.
     */
    public static String typeName(int type) {
        return String.format(java.util.Locale.US, "0x%04X(%d)", type, type);
    }

    public static String eventName(int type) {
        return typeName(type);
    }

    public static String getTypeName(int type) {
        return typeName(type);
    }

    public static String describe(int type) {
        return typeName(type);
    }
}
