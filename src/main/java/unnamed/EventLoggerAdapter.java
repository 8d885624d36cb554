/*
 * One object serves two roles by casting target. As an analytics logger, a passes the bundle to
 * the ServiceBridge's eventLogger. As a critical section, c returns EventStore.h. Each method
 * works only when target is the type it casts to; any other type throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public final class EventLoggerAdapter implements SynchronizationGuard.CriticalSection, AnalyticsEventLogger {
	public final Object target;

	@Override
	public final void a(Bundle bundle) {
		((ServiceBridge) this.target).eventLogger.a(bundle);
	}

	@Override
	public final Object c() {
		return ((EventStore) this.target).h();
	}

	public EventLoggerAdapter(Object target) {
		super();

		this.target = target;
	}
}
