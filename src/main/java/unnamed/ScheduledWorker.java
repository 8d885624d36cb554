/*
 * Runs tasks on an executor that ExecutorFactory builds from the given thread factory. Each task
 * is wrapped in a ScheduledRunnable, offered to the parent container when one is given, submitted,
 * and handed the resulting Future. The volatile disposed flag, set by dispose, makes later
 * schedule and scheduleNow calls return EmptyDisposable.INSTANCE without submitting anything.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends TaskScheduler.TaskWorker {

    public volatile boolean disposed;

    public final ScheduledExecutorService executor;

    public ScheduledWorker(ThreadFactory threadFactory) {
        executor = ExecutorFactory.create(threadFactory);
    }

    @Override
    @NonNull
    public final Disposable schedule(@NonNull Runnable run) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, null, null);
    }

    @Override
    @NonNull
    public final Disposable scheduleNow(@NonNull Runnable run) {
        // The unit is passed along but no delay is used, so scheduleNow submits at once just as
        // schedule does.
        TimeUnit unit = TimeUnit.NANOSECONDS;
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        return scheduleActual(run, unit, null);
    }

    @NonNull
    public final ScheduledRunnable scheduleActual(Runnable run, @NonNull TimeUnit unit, @Nullable DisposableContainer parentDisposable) {
        Objects.requireNonNull(run, "run is null");

        ScheduledRunnable sr = new ScheduledRunnable(run, parentDisposable);

        if (parentDisposable != null) {
            // When the parent's b returns false, the wrapper comes back without ever reaching the
            // executor.
            if (!parentDisposable.b(sr)) {
                return sr;
            }
        }
        Future<?> f;
        try {
            f = executor.submit((Callable<Object>)sr);
        } catch (RejectedExecutionException ex1) {
            if (parentDisposable != null) {
                // Rejection happens, for example, once dispose has shut the executor down; the
                // wrapper then goes to the parent's a, the error goes to ErrorHandler, and the
                // unsubmitted wrapper is still returned.
                parentDisposable.a(sr);
            }
            ErrorHandler.onError(ex1);
            return sr;
        }
        sr.setFuture(f);

        return sr;
    }

    @Override
    public final void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }
}
