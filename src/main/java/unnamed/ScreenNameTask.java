/*
 * Measurement task that asks the wrapper's measurement service for the current screen name, with
 * resultFuture receiving the answer; handleEmptyResult completes that future with null instead.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcc;

import java.util.Objects;

public final class ScreenNameTask extends MeasurementTask {
    public final MeasurementWrapper appMeasurement;
    public final EventResultFuture resultFuture;

    @Override
    public final void reportScreenName() throws RemoteException {
        zzcc service = appMeasurement.measurementService;
        // A missing service fails at once with NullPointerException "null reference", before any
        // call is made.
        Objects.requireNonNull(service, "null reference");
        service.getCurrentScreenName(resultFuture);
    }

    public ScreenNameTask(MeasurementWrapper appMeasurement, EventResultFuture resultFuture) {
        super(appMeasurement, true);
        this.appMeasurement = appMeasurement;
        this.resultFuture = resultFuture;
    }

    @Override
    public final void handleEmptyResult() {
        resultFuture.deliverResult(null);
    }
}
