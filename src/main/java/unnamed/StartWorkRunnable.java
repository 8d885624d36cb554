/*
 * Captures a work spec id and its runtime extras so that starting that work can be posted as a
 * Runnable, which forwards both to the processor's workProcessor when run.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.work.WorkerParameters;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StartWorkRunnable implements Runnable {
    public WorkManagerImpl processor;
    public String workSpecId;
    public WorkerParameters.RuntimeExtras runtimeExtras;

    public StartWorkRunnable(WorkManagerImpl processor2, String workSpecId2, WorkerParameters.RuntimeExtras runtimeExtras2) {
        this.processor = processor2;
        this.workSpecId = workSpecId2;
        this.runtimeExtras = runtimeExtras2;
    }

    @Override
    public final void run() {
        // The public fields are read here at run time, not when the object is constructed, so
        // reassigning them before run changes which work starts.
        this.processor.workProcessor.startWork(this.workSpecId, this.runtimeExtras);
    }
}
