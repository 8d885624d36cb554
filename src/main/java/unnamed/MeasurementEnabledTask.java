/*
 * On run, sends a measurement-enabled request to the owner's bound service, then calls the owner's
 * completion hook. When no service is bound or the remote call throws, it logs an error instead
 * and the hook is not called.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzdx;
import com.google.android.gms.measurement.internal.zzq;

public final class MeasurementEnabledTask implements Runnable {
    public final zzq request;
    public final MeasurementService owner;

    @Override
    public final void run() {
        MeasurementService owner = this.owner;
        zzdx measurementClient = owner.service;
        // With no bound service, nothing is sent and only an error is logged.
        if(measurementClient == null) {
            owner.a_4.b().f.a("Failed to send measurementEnabled to service");
            return;
        }

        try {
            // A null request fails here, before any remote call.
            Preconditions2.checkNotNull(this.request);
            measurementClient.n(this.request);
            this.owner.onServiceCallComplete();
            return;
        }
        catch(RemoteException e) {
            // The RemoteException is logged and swallowed, so run returns normally without the
            // completion hook.
            this.owner.a_4.b().f.b("Failed to send measurementEnabled to the service", e);
            return;
        }
    }

    public MeasurementEnabledTask(MeasurementService owner, zzq request) {
        super();
        this.owner = owner;
        this.request = request;
    }
}
