/*
 * Runnable that stores a ConsentManager with an event name, key, payload and delay, then passes
 * all four to record when run, so the call can be queued and made later.
 */
package unnamed;

public final class DeferredCall implements Runnable {
	public final ConsentManager manager;
	public final String eventName;
	public final String eventKey;
	public final Object payload;
	public final long delayMs;

	public DeferredCall(ConsentManager cm, String eventName, String eventKey,
				 Object payload, long delayMs) {
		this.manager = cm;
		this.eventName = eventName;
		this.eventKey = eventKey;
		this.payload = payload;
		this.delayMs = delayMs;
	}

	@Override
	public final void run() {
		manager.record(eventName, eventKey, payload, delayMs);
	}
}
