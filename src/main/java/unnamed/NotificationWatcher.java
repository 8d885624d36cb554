package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;

/**
 * Created by the coordinator next to the notification listener; takes the function-8 events of
 * the sync hub (3073, 3074) and logs them. The notifications themselves go out from NLService.
 */
public final class NotificationWatcher {
    public Context context = null;

    public EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo info) {
            Logger.debug("NotificationWatcher", "event " + EventDispatcher.typeName(info.type));
        }
    };

    public NotificationWatcher(Context context) {
        this.context = context;
        try {
            BtSyncService.setEventCallback((byte) 8, this.eventCallback);
        } catch (Exception e) {
            Logger.error("NotificationWatcher", "register failed", e);
        }
    }
}
