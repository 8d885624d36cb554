package unnamed;

import com.teltario.linktomyasus.sync.common.EventInfo;

/**
 * An event posted to the hub's view model: the event and the code its observers act on.
 */
public final class EventWrapper {
    public final EventInfo eventInfo;
    public final int eventType;

    public EventWrapper(EventInfo eventInfo, int eventType) {
        this.eventInfo = eventInfo;
        this.eventType = eventType;
    }
}
