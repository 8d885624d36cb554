/*
 * Drains each pending event list from AppEventsState.stateMap into the events read from
 * PersistedEventsStore, writes them back, then replaces the state map with an empty one.
 */
package unnamed;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.PersistedEvents;

import java.util.ArrayList;

/** Moves the pending events of the state map into the persisted store and starts a fresh map. */
public final class EventFlushTask implements Runnable {
    public static final EventFlushTask INSTANCE = new EventFlushTask();

    @Override
    public final void run() {
        SessionEventsStateMap eventsToPersist = AppEventsState.stateMap;
        // The LongArith class lock spans the read, merge and write, so other code holding that
        // lock cannot touch the store in between.
        synchronized (LongArith.class) {
            PersistedEventsStore persistedEventsStore = PersistedEventsStore.instance;
            PersistedEvents persistedEvents;
            persistedEvents = PersistedEventsStore.readPersistedEvents();
            for (AccessTokenAppIdPair accessTokenAppIdPair : eventsToPersist.getAccessTokenAppIdPairs()) {
                SessionEventsState sessionEventsState = null;
                synchronized (eventsToPersist) {
                    sessionEventsState = eventsToPersist.stateMap.get(accessTokenAppIdPair);
                }
                // A pair with no state throws, which skips the persist step and leaves stateMap
                // unreplaced.
                if (sessionEventsState == null) {
                    throw new IllegalStateException("Required value was null.".toString());
                }
                ArrayList events;
                // The list is swapped under the state's own lock, so events added later land in
                // the fresh list, not the one being persisted.
                synchronized (sessionEventsState) {
                    ArrayList events1 = sessionEventsState.events;
                    sessionEventsState.events = new ArrayList();
                    events = events1;
                }
                persistedEvents.addEvents(accessTokenAppIdPair, events);
            }
            PersistedEventsStore persistedEventsStore1 = PersistedEventsStore.instance;
            PersistedEventsStore.persistEvents(persistedEvents);
        }
        AppEventsState.stateMap = new SessionEventsStateMap();
    }
}
