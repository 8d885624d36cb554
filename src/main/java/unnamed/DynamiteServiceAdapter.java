/*
 * Adapter whose two uses depend on the constructor. Built from a service and an interceptor, it
 * forwards events to the interceptor through a(). Built from two zzcs sources, it creates a
 * ContextualService in zza(). The two constructors put different kinds of object into owner and
 * delegate. Calling the method that belongs to the other constructor therefore fails with a
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.play.core.internal.zzcs;

public final class DynamiteServiceAdapter implements zzgr, zzcs {
    public final Object owner;
    public final Object delegate;

    public DynamiteServiceAdapter(zzcs contextSource, zzcs dependencySource) {
        this.delegate = contextSource;
        this.owner = dependencySource;
    }

    public DynamiteServiceAdapter(AppMeasurementDynamiteService service, zzci interceptor) {
        this.owner = service;
        this.delegate = interceptor;
    }

    @Override
    public final void a(String origin, String name, Bundle bundle, long timestamp) {
        zzci interceptor = (zzci) delegate;

        try {
            interceptor.m(origin, name, bundle, timestamp);
        } catch (RemoteException e) {
            // On a remote failure the error is logged through the service's a_4 field, and when
            // that field is null the exception is dropped silently.
            com.google.android.gms.measurement.internal.b2 measurementHost = ((AppMeasurementDynamiteService) owner).a_4;
            if (measurementHost != null) {
                measurementHost.b().i.b("Event interceptor threw exception", e);
            }
        }

    }

    @Override
    public final Object zza() {
        Context context = ((ContextProvider) this.delegate).getContext();
        ServiceDependency dependency = (ServiceDependency) ((zzcs) this.owner).zza();
        return new ContextualService(context, dependency);
    }
}
