/*
 * Constraint controller fed by the shared network state tracker. b selects work specs whose
 * required network type is METERED. c returns true unless the network state is both connected and
 * metered.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class NetworkMeteredController extends ConstraintController
{
    static {
        Logger2.createTag("NetworkMeteredCtrlr");
    }
    
    public NetworkMeteredController(final Context context, final TaskExecutor taskExecutor) {
        super(ConstraintTrackerHolder.getInstance(context, taskExecutor).networkStateTracker);
    }
    
    @Override
    public final boolean b(@NonNull final androidx.work.impl.model.a spec) {
        return spec.j.a == NetworkType.METERED;
    }
    
    @Override
    public final boolean c(@NonNull final Object o) {
        final ConstraintState constraintState = (ConstraintState) o;
        // For example, a connected unmetered network gives true, no connection gives true, and
        // only connected plus metered gives false.
        return !constraintState.connected || !constraintState.metered;
    }
}
