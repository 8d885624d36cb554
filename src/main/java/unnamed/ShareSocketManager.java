package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;

/**
 * Receiver side of the file-share events (0x8xx): EventDispatcher hands them to the static callback
 * set by the session controller. Bus commands for file sharing are posted with eventKey as sender.
 */
public final class ShareSocketManager {
    public static EventCallback callback = null;

    public Context context = null;
    public final String eventKey = "ShareSocketManager";

    public static void dispatch(EventInfo info) {
        EventCallback current = callback;
        if (current != null) {
            current.onEvent(info);
        }
    }
}
