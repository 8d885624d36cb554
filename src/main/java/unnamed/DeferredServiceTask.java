/*
 * Wraps work on an owner's manager as a Callable: call prepares the manager first, then takes its
 * helper, passes it to J and calls verify on it.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzaw;

import java.util.concurrent.Callable;

public final class DeferredServiceTask implements Callable {
    public final ServiceOwner owner;
    public DeferredServiceTask(final ServiceOwner owner, final zzaw value, final String obj) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        owner.manager.prepare();
        ServiceHelper helper = owner.manager.helper;
        com.google.android.gms.measurement.internal.m2.J(helper);
        helper.verify();
        com.google.android.gms.measurement.internal.b2.k();
        throw null;
    }
}
