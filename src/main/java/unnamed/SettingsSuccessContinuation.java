/*
 * Continues a task chain once a settings value arrives. A null value yields tasks.a.e(null). A
 * present value starts two task handles from the crash report task's controller and combines them
 * through tasks.a.f. The executor and session id captured at construction feed the second handle.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.SuccessContinuation;

import java.util.Arrays;
import java.util.concurrent.Executor;

public final class SettingsSuccessContinuation implements SuccessContinuation {

    public final CrashReportTask task;
    public final Executor executor;
    public final String sessionId;

    public SettingsSuccessContinuation(final CrashReportTask crashlyticsController, final Executor backgroundExecutor, final String sessionId) {
        this.task = crashlyticsController;
        this.executor = backgroundExecutor;
        this.sessionId = sessionId;
    }

    @Override
    @NonNull
    public final TaskHandle a(@Nullable final Object o) throws Exception {
        final com.google.firebase.crashlytics.internal.settings.c settingsAppData = (com.google.firebase.crashlytics.internal.settings.c)o;
        TaskHandle resultTask;
        if (settingsAppData == null) {
            resultTask = com.google.android.gms.tasks.a.e(null);
        }
        else {
            final TaskHandle[] array = new TaskHandle[2];
            array[0] = com.google.firebase.crashlytics.internal.common.d.b(this.task.controller);
            final CrashReportTask task = this.task;
            final Executor executor = this.executor;
            String id;
            // The session id is passed only when the task's includeSessionId flag is set;
            // otherwise null takes its place.
            if (task.includeSessionId) {
                id = this.sessionId;
            }
            else {
                id = null;
            }
            array[1] = task.controller.k.d(executor, id);
            // Index 0 holds the handle from d.b and index 1 the handle from k.d; the list keeps
            // that order.
            resultTask = com.google.android.gms.tasks.a.f(Arrays.asList(array));
        }
        return resultTask;
    }
}
