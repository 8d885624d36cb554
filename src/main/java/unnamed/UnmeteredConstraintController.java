/*
 * Extends WorkManager's ConstraintController with the tracker that ConstraintTrackerHolder holds
 * for the given context and executor.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class UnmeteredConstraintController extends ConstraintController {
    public UnmeteredConstraintController(@NonNull final Context context, final TaskExecutor executor) {
        super(ConstraintTrackerHolder.getInstance(context, executor).tracker);
    }

    @Override
    public final boolean b(@NonNull final androidx.work.impl.model.a workSpec) {
        return workSpec.j.b;
    }

    @Override
    public final boolean c(@NonNull final Object value) {
        // Returns the negation of the tracked Boolean, so false yields true; a null value fails on
        // unboxing.
        return !(Boolean) value;
    }
}
