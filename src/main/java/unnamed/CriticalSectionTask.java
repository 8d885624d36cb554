/*
 * Runs the store's process call on a held batch of events as a SynchronizationGuard critical
 * section, returning null because the guard needs no result from this work.
 */
package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class CriticalSectionTask implements SynchronizationGuard.CriticalSection {
    public final EventPersister persister;
    public final Iterable events;

    public CriticalSectionTask(EventPersister persister, Iterable iterable) {
        this.persister = persister;
        this.events = iterable;
    }

    @Override
    public final Object c() {
        EventPersister eventPersister = this.persister;
        Iterable eventList = this.events;
        eventPersister.store.process(eventList);
        return null;
    }
}
