/*
 * Captures an app id and a measurement object; call does no work beyond wrapping a new AppIdQuery
 * for them in a ResultWrapper and returning it.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredEventTask implements Callable {

	public final com.google.android.gms.measurement.internal.a2 appMeasurement;
	public final String appId;

	public DeferredEventTask(com.google.android.gms.measurement.internal.a2 appMeasurement, String appId) {
		this.appMeasurement = appMeasurement;
		this.appId = appId;
	}

	@Override
	public final Object call() {
		return new ResultWrapper(new AppIdQuery(appMeasurement, appId));
	}
}
