/*
 * Asks the wrapper's measurement service for the maximum user-property count of one app ID. The
 * callback is passed along so the service delivers its answer into it. notifyFailure delivers null
 * to the same callback instead.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcc;

import java.util.Objects;

public final class MaxUserPropertiesTask extends MeasurementTask {

    public final MeasurementWrapper measurementService;
    public final String appId;
    public final EventResultFuture callback;

    @Override
    public final void notifyFailure() {
        this.callback.deliverResult(null);
    }

    @Override
    public final void fetchMaxUserProperties() throws RemoteException {
        zzcc service = this.measurementService.measurementService;
        // A wrapper with no service fails here with NullPointerException "null reference" instead
        // of calling into null.
        Objects.requireNonNull(service, "null reference");
        service.getMaxUserProperties(this.appId, this.callback);
    }

    public MaxUserPropertiesTask(MeasurementWrapper measurementService, String appId, EventResultFuture callback) {
        super(measurementService, true);
        this.measurementService = measurementService;
        this.appId = appId;
        this.callback = callback;
    }
}
