/*
 * Routes function-3 events from the PC to the mirroring service by broadcasting intents that
 * BackgroundMonitorService and AccessControlService receive. The listener does nothing until
 * service is set. Each event is handled inside one catch, so a failing broadcast is logged and
 * never reaches the caller.
 */
package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.screenmirroring.AccessControlService;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;

/**
 * Connects the screen-mirroring service to the PC's function-3 events (registered with
 * BtSyncService for function type 3). 2561: the PC ends mirroring (monitor command 5);
 * 2563: a navigation key, data[0] 1 home, 2 back, 3 recents (AccessControlService).
 * Other function-3 events (2564, 2568) are only logged. Orientation commands come as function 6.
 */
public final class ServiceBinder {
    /**
     * Null until the mirroring service attaches; events that arrive while it is null are dropped.
     */
    public BackgroundMonitorService service = null;

    public EventCallback listener = new EventCallback() {
        @Override
        public void onEvent(EventInfo info) {
            try {
                // Read once into a local so that a concurrent reset to null cannot fall between
                // the check and the broadcasts.
                BackgroundMonitorService current = ServiceBinder.this.service;
                if (current == null) {
                    return;
                }
                Logger.debug("ServiceBinder", "event " + EventDispatcher.typeName(info.type));
                // A payload that is not a byte array becomes null, which the key case treats like
                // an empty array and ignores.
                byte[] data = info.data instanceof byte[] ? (byte[]) info.data : null;
                switch (info.type) {
                    case 2561:
                        sendMonitorCommand(current, 0x05);
                        break;
                    case 2563:
                        if (data != null && data.length > 0) {
                            Intent intent = new Intent(AccessControlService.ACTION_CONTROL);
                            intent.setPackage(current.getPackageName());
                            // The key byte is widened to a signed int, so byte 0x02 arrives as 2.
                            intent.putExtra(AccessControlService.ACTION_CONTROL, (int) data[0]);
                            current.sendBroadcast(intent);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error("ServiceBinder", "event failed", e);
            }
        }
    };

    public static void sendMonitorCommand(BackgroundMonitorService service, int command) {
        Intent intent = new Intent(BackgroundMonitorService.ACTION_MONITOR);
        // setPackage limits delivery to receivers in the service's own package.
        intent.setPackage(service.getPackageName());
        intent.putExtra(BackgroundMonitorService.ACTION_MONITOR, command);
        service.sendBroadcast(intent);
    }
}
