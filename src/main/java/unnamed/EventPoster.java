package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;

/**
 * Posts screen-mirroring state events (0xAxx) to the static callback set by the session controller.
 */
public final class EventPoster {
    public static EventCallback callback = null;

    public Context context = null;

    public static void post(EventInfo info) {
        try {
            EventCallback current = callback;
            if (current != null) {
                current.onEvent(info);
            }
        } catch (Exception e) {
            Logger.error("EventPoster", "post failed", e);
        }
    }
}
