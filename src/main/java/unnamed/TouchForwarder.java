package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;

/**
 * Coordinator-side part of the extended display: takes the sync hub's function-4 events (2307
 * carries an encoded frame) and hands frames to the renderer. Bundles with other function-4
 * action types reach dispatchTouch: action 4, posted by ExtendedMonitorActivity when its display
 * session ends, clears the extended-display state; others are logged.
 */
public final class TouchForwarder {
    public Context context = null;

    public EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo info) {
            if (info.type == 2307 && info.data instanceof byte[]) {
                InputEventRouter.onFrame((byte[]) info.data);
            }
        }
    };

    public TouchForwarder(Context context) {
        this.context = context;
        try {
            BtSyncService.setEventCallback((byte) 4, this.eventCallback);
        } catch (Exception e) {
            Logger.error("TouchForwarder", "register failed", e);
        }
    }

    public final void dispatchTouch(Bundle bundle) {
        int actType = 0;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                actType = (Integer) value;
            }
        }
        Logger.debug("TouchForwarder", "monitor bundle action " + actType);
        if (actType == 4) {
            BuildInfo.setScreenExtendEnabled(false);
        }
    }
}
