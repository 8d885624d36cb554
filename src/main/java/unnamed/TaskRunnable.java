/*
 * Runs one of two deferred actions chosen by the type code. Type 0 replays lifecycle callbacks
 * onto a LifecycleCallback up to the level recorded in a LifecycleState, passing it the saved
 * bundle stored under the key in argument. Every other type fetches the app instance id through a
 * measurement service into an AtomicReference, then wakes the threads waiting on that reference.
 * Receiver, target and argument change meaning with the type, so the constructor's argument order
 * must match the branch that will read them.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzdx;
import com.google.android.gms.measurement.internal.zzq;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {

    /**
     * Any value other than 0 selects the app-instance-id branch.
     */
    public final int type;

    public final Object receiver;

    public final Object target;

    public final Object argument;

    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.receiver = obj;
        this.target = obj2;
        this.argument = obj3;
    }

    @Override
    public final void run() {
        int i = this.type;
        switch(i) {
            default: {
                AtomicReference reference = (AtomicReference)this.target;
                // Holding the reference's monitor makes the notify() in finally legal and wakes a
                // caller waiting on the same object once the result is set or cleared.
                synchronized(reference) {
                    MeasurementService service = (MeasurementService)this.receiver;
                    try {
                        // Without analytics storage consent, the cached and persisted ids are
                        // cleared and the reference is set to null.
                        if(service.measurement.persistedConfig().consentSettings().isGranted(zzah.ANALYTICS_STORAGE)) {
                            zzdx appInstanceService = service.appInstanceService;
                            // The early return still runs the finally block, so waiters are
                            // notified with the reference unchanged.
                            if(appInstanceService == null) {
                                service.measurement.logger().error.log("Failed to get app instance id");
                                return;
                            }

                            ArgChecks.checkNotNull((zzq)this.argument);
                            reference.set(appInstanceService.w((zzq)this.argument));
                            String appInstanceId = (String)reference.get();
                            // A null id is cached nowhere, but onAppInstanceIdFetched is still
                            // called.
                            if(appInstanceId != null) {
                                service.measurement.identity().setCachedAppInstanceId(appInstanceId);
                                service.measurement.persistedConfig().appInstanceIdStore.set(appInstanceId);
                            }

                            service.onAppInstanceIdFetched();
                            return;
                        }
                        else {
                            service.measurement.logger().info.log("Analytics storage consent denied; will not get app instance id");
                            service.measurement.identity().setCachedAppInstanceId(null);
                            service.measurement.persistedConfig().appInstanceIdStore.set(null);
                            reference.set(null);
                        }
                    }
                    catch(RemoteException e) {
                        // After a remote failure the reference keeps its previous value.
                        service.measurement.logger().error.logWithValue("Failed to get app instance id", e);
                    }
                    finally {
                        reference.notify();
                    }
                }
                return;
            }
            case 0: {
                LifecycleState state = (LifecycleState)this.receiver;
                // Levels are cumulative: a state at level 3 gets d, g and e in that order, and
                // level 4 adds h. Level 0 or below gets no calls, and level 5 adds only a null
                // check.
                if(state.level > 0) {
                    LifecycleCallback callback = (LifecycleCallback)this.target;
                    Bundle bundle = state.bundle;
                    // Without a saved bundle, the callback receives null instead of a nested
                    // bundle.
                    callback.d(bundle != null ? bundle.getBundle((String)this.argument) : null);
                }

                if(((LifecycleState)this.receiver).level >= 2) {
                    ((LifecycleCallback)this.target).g();
                }

                if(((LifecycleState)this.receiver).level >= 3) {
                    ((LifecycleCallback)this.target).e();
                }

                if(((LifecycleState)this.receiver).level >= 4) {
                    ((LifecycleCallback)this.target).h();
                }

                if(((LifecycleState)this.receiver).level >= 5) {
                    Objects.requireNonNull(((LifecycleCallback)this.target));
                }

                return;
            }
        }
    }
}
