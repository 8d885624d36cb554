/*
 * Holds the two schedulers passed to its constructor and an initially empty map for runnables; no
 * code in the class reads or changes these fields after construction.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.RunnableScheduler;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DelayedWorkTracker
{

    public static final String TAG = Logger2.createTag("DelayedWorkTracker");
    public final TaskScheduler scheduler;
    public final RunnableScheduler runnableScheduler;
    /**
     * Declared as a raw HashMap, so the compiler checks neither key nor value types.
     */
    public final HashMap runnables;
    public DelayedWorkTracker(@NonNull TaskScheduler scheduler, @NonNull RunnableScheduler runnableScheduler)
    {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        // Each tracker starts with its own empty map.
        this.runnables = new HashMap();
    }

}
