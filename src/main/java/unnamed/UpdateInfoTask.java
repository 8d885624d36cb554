/*
 * Keeps a one-shot result under a lock, with a queue of deferred listener calls that the first
 * setResult drains.
 */
package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Result of an update-info request. Listeners added after the result is known are called at once
 * on their executor; listeners added before it are called when it is set.
 */
public final class UpdateInfoTask {
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private final java.util.List<Runnable> pending = new java.util.ArrayList<>();

    public static UpdateInfoTask forResult(Object result) {
        UpdateInfoTask task = new UpdateInfoTask();
        task.setResult(result);
        return task;
    }

    public void setResult(Object value) {
        java.util.List<Runnable> toRun;
        synchronized (lock) {
            // Only the first setResult counts; later calls, even with another value, change
            // nothing and run nothing.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            // The pending calls are copied and cleared inside the lock but run outside it, so a
            // listener that adds another listener or asks isComplete does not run while the lock
            // is held.
            toRun = new java.util.ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public UpdateInfoTask addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        // Each call hands the listener to its executor rather than calling it here, so listener
        // code runs on the executor whether the result came before or after it was added.
        Runnable call = () -> executor.execute(() -> listener.onSuccess(result));
        synchronized (lock) {
            if (!complete) {
                pending.add(call);
                return this;
            }
        }
        // Already complete: dispatched at once, outside the lock.
        call.run();
        return this;
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }
}
