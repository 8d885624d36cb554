/*
 * Submits a background FutureTask to the SDK executor as soon as it is constructed; that task is
 * meant to fill result. The latch is created with a count of one before submission, so waiters
 * block until it is counted down.
 */
package unnamed;

import com.facebook.FacebookSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.jetbrains.annotations.Nullable;

public final class LazyFutureResult<T> {
    @Nullable
    public T result;
    @Nullable
    public CountDownLatch latch;

    public LazyFutureResult() {
        super();
        this.latch = new CountDownLatch(1);
        FutureTask future = new FutureTask(new LazyInitCallable(this));
        FacebookSdk.e().execute(future);
    }
}
