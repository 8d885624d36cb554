/*
 * Buffers app events for one session store and app id, holding at most 1000 at once. The
 * synchronized addEvent guards the list and the dropped-event counter. Here pendingEvents is never
 * added to; it only counts toward the cap.
 */
package unnamed;

import com.facebook.appevents.AppEvent;
import com.facebook.internal.instrument.crashshield.AutoHandleExceptions;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@AutoHandleExceptions
public final class AccessTokenEvents {
    @NotNull
    public final String appId;
    public int droppedEvents;
    @NotNull
    public ArrayList events;
    @NotNull
    public final ArrayList pendingEvents;
    @NotNull
    public final SessionStore2 store;

    public AccessTokenEvents(@NotNull SessionStore2 store, @NotNull String appId) {
        this.store = store;
        this.appId = appId;
        events = new ArrayList<>();
        pendingEvents = new ArrayList<>();
    }

    public final synchronized void addEvent(@NotNull AppEvent appEvent) {
        Preconditions.checkNotNullParameter(appEvent, "event");
        // The cap covers queued and pending events together: with 600 queued and 400 pending, a
        // new event is counted in droppedEvents and not stored.
        if (events.size() + pendingEvents.size() >= 1000) {
            droppedEvents++;
        } else {
            events.add(appEvent);
        }
    }
}
