/*
 * Base runnable that calls the subclass's execute() and routes any Exception it throws to an
 * optional error callback instead of letting it escape run().
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class CallbackRunnable implements Runnable {

    @Nullable
    public final ErrorCallback callback;

    @Override
    public final void run() {
        try {
            execute();
        }
        catch (Exception e) {
            reportError(e);
        }
    }

    public abstract void execute();

    public CallbackRunnable() {
        callback = null;
    }

    public CallbackRunnable(@Nullable ErrorCallback callback) {
        this.callback = callback;
    }

    /**
     * With the no-argument constructor the callback is null, so the exception is silently dropped.
     */
    public final void reportError(Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }
}
