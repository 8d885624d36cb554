/*
 * Resumes a continuation with a value. A DispatchingContinuation takes one of three paths: it is
 * handed to its dispatcher, queued on an unconfined event loop that is already running, or run at
 * once on this thread's event loop, which is then drained. Any other continuation is resumed
 * directly.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ThreadContextKt;

import org.jetbrains.annotations.NotNull;

public final class CoroutineUtils {
    public static final MarkerSymbol UNDEFINED_MARKER = new MarkerSymbol("UNDEFINED");

    // Dispatches when the dispatcher asks for it, otherwise resumes on the thread's unconfined event loop.
    public static final <T> void resumeWithValue(@NotNull Continuation<? super T> continuation, T value) {
        if (continuation instanceof DispatchingContinuation) {
            DispatchingContinuation dispatched = (DispatchingContinuation) continuation;
            if (dispatched.dispatcher.isDispatchNeeded(dispatched.getContext())) {
                // The value and mode are stored on the continuation itself because the dispatcher
                // receives only the continuation, not the value.
                dispatched.pendingState = value;
                dispatched.resumeMode = 1;
                dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
                return;
            }

            EventLoopHolder holder = EventLoopHolder.INSTANCE;
            UnconfinedEventLoop eventLoop = EventLoopHolder.getEventLoop();
            // A resume nested inside an active loop is queued rather than run, and it executes
            // when the outer call drains the queue below.
            if (eventLoop.isUnconfinedLoopActive()) {
                dispatched.pendingState = value;
                dispatched.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatched);
                return;
            }

            // Paired with the decrement in the finally block, so the count stays balanced even
            // when resuming throws.
            eventLoop.incrementUseCount(true);
            try {
                Job job = (Job) dispatched.getContext().get(Job.Key);
                boolean cancelled = false;

                // A job that is no longer active turns the resume into a failure carrying its
                // cancellation exception, and the value is dropped.
                if (job != null && !job.isActive()) {
                    dispatched.resumeWith(Result.constructor_impl(ResultFailures.createFailure(job.getCancellationException())));
                    cancelled = true;
                }

                if (!cancelled) {
                    CoroutineContext context = dispatched.getContext();
                    Object oldValue = ThreadContextKt.updateThreadContext(context, dispatched.countOrElement);

                    try {
                        dispatched.delegate.resumeWith(Result.constructor_impl(value));
                    } finally {
                        ThreadContextKt.restoreThreadContext(context, oldValue);
                    }
                }

                while (true) {
                    if (!eventLoop.processUnconfinedEvent()) {
                        break;
                    }
                }
            } catch (Throwable ex) {
                dispatched.handleFatalException(ex, null);
            } finally {
                eventLoop.decrementUseCount();
            }
        } else {
            continuation.resumeWith(Result.constructor_impl(value));
        }
    }
}
