/*
 * Callable that runs the static a with the reporter and session id stored at construction, so the
 * work can run wherever call is invoked. It returns null, and any exception from a reaches the
 * caller.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ReportSaveCallable implements Callable {
	public final com.google.firebase.crashlytics.internal.common.d reporter;
	public final String sessionId;

	@Override
	public final Object call() throws Exception {
		com.google.firebase.crashlytics.internal.common.d.a(this.reporter, this.sessionId);
		return null;
	}

	public ReportSaveCallable(com.google.firebase.crashlytics.internal.common.d reporter, String sessionId) {
		super();

		this.reporter = reporter;
		this.sessionId = sessionId;
	}
}
