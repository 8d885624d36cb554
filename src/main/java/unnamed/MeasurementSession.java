/*
 * Relays each activity lifecycle callback to the measurement service by submitting a matching task
 * that holds this session and the activity. Every callback except onActivitySaveInstanceState
 * returns as soon as its task is submitted. That one waits briefly for a result bundle to merge
 * into the state being saved.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class MeasurementSession implements Application.ActivityLifecycleCallbacks
{
    public final MeasurementService executor;
    
    public MeasurementSession(final MeasurementService executor) {
        this.executor = executor;
    }
    
    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
        // The saved-state Bundle is passed as given and may be null; ActivityCreatedTask copies
        // only part of it.
        this.executor.submitTask(new ActivityCreatedTask(this, bundle, activity));
    }
    
    @Override
    public final void onActivityDestroyed(final Activity activity) {
        this.executor.submitTask(new ActivityDestroyedTask(this, activity));
    }
    
    @Override
    public final void onActivityPaused(final Activity activity) {
        this.executor.submitTask(new ActivityPausedTask(this, activity));
    }
    
    @Override
    public final void onActivityResumed(final Activity activity) {
        this.executor.submitTask(new ActivityResumedTask(this, activity));
    }
    
    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
        final EventResultFuture resultFuture = new EventResultFuture();
        this.executor.submitTask(new ActivitySaveInstanceStateTask(this, activity, resultFuture));
        // get(50L) waits a bounded time for the task to fill resultFuture and may return null. In
        // that case the outgoing bundle is left unchanged.
        final Bundle result = resultFuture.get(50L);
        if (result != null) {
            // putAll copies every key of the result into the bundle the system is saving,
            // replacing any entries with the same keys.
            bundle.putAll(result);
        }
    }
    
    @Override
    public final void onActivityStarted(final Activity activity) {
        this.executor.submitTask(new ActivityStartedTask(this, activity));
    }
    
    @Override
    public final void onActivityStopped(final Activity activity) {
        this.executor.submitTask(new ActivityStoppedTask(this, activity));
    }
}
