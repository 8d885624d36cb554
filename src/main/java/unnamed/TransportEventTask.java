package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that stores the event with its context in the transport's event store, then
 * passes the event and 1 to the work scheduler; c returns null.
 */
public final class TransportEventTask implements SynchronizationGuard.CriticalSection {
	public final TransportScheduler transport;
	public final com.google.android.datatransport.runtime.e event;
	public final com.google.android.datatransport.runtime.d context;

	@Override
	public final Object c() {
		// Storing comes before scheduling, and both steps run inside the same critical section.
		this.transport.eventStore.L(this.event, this.context);
		this.transport.workScheduler.a(this.event, 1);
		return null;
	}

	public TransportEventTask(TransportScheduler transport, com.google.android.datatransport.runtime.e event, com.google.android.datatransport.runtime.d context) {
		super();

		this.transport = transport;
		this.event = event;
		this.context = context;
	}
}
