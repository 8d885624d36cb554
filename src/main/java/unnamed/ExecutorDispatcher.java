/*
 * Runs callbacks either on a caller-supplied Executor or, when none is given, on the Android main
 * thread. The choice is fixed at construction: a null executor creates a Handler on the main
 * Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher {
    public final Executor callbackExecutor;
    public final Handler handler;

    public ExecutorDispatcher(@Nullable Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
        // Exactly one of handler and callbackExecutor ends up non-null.
        if (callbackExecutor == null) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler = null;
        }
    }

    public final void execute(@NonNull Runnable runnable) {
        Handler handler = this.handler;
        // The handler is checked first, so main-thread posting applies whenever no executor was
        // supplied.
        if (handler != null) {
            handler.post(runnable);
            return;
        }
        Executor executor = this.callbackExecutor;
        if (executor != null) {
            executor.execute(runnable);
            return;
        }
        AppExecutors appExecutors = AppExecutors.INSTANCE;
        AppExecutors appExecutorsAgain = AppExecutors.INSTANCE;
        AppExecutors.DEFAULT_EXECUTOR.execute(runnable);
    }
}
