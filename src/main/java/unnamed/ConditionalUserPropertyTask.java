/*
 * Task that hands a conditional user property bundle to the service's measurementService, stamped
 * with the timestamp inherited from the task base.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

public final class ConditionalUserPropertyTask extends MeasurementTask
{
    public final Bundle bundle;
    public final MeasurementService service;
    
    public ConditionalUserPropertyTask(final MeasurementService service, final Bundle bundle) {
        super(service, true);
        this.service = service;
        this.bundle = bundle;
    }
    
    @Override
    public final void run() throws RemoteException {
        // Fails with NullPointerException when measurementService is null.
        Objects.requireNonNull(this.service.measurementService, "null reference").setConditionalUserProperty(this.bundle, this.timestamp);
    }
}
