/*
 * A task that, when called, invokes e() on the owner's service, reads that service's store from
 * field c, passes it to m2.J, and returns the store's query result for the captured appId,
 * eventName and origin.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConditionalPropertyQuery implements Callable {

	public final ServiceOwner owner;
	public final String appId;
	public final String eventName;
	public final String origin;

	public ConditionalPropertyQuery(ServiceOwner owner, String appId, String eventName, String origin) {
		this.owner = owner;
		this.appId = appId;
		this.eventName = eventName;
		this.origin = origin;
	}

	@Override
	public final Object call() throws Exception {
		owner.service.e();
		MeasurementStore store = owner.service.c;
		com.google.android.gms.measurement.internal.m2.J(store);
		return store.query(appId, eventName, origin);
	}
}
