package unnamed;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;

/**
 * Routes link-sharing events (0xBxx: 2817 URL sent, 2818 URL received) to the static callback set
 * by the session controller.
 */
public final class EventRouter {
    public static EventCallback callback = null;

    public static void dispatch(EventInfo info) {
        try {
            EventCallback current = callback;
            if (current != null) {
                current.onEvent(info);
            }
        } catch (Exception e) {
            Logger.error("EventRouter", "dispatch failed", e);
        }
    }
}
