/*
 * Asks the measurement service to generate an event id and passes it an EventResultFuture as the
 * target. The task's onComplete hook sets that future to null.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public final class GenerateEventIdTask extends MeasurementTask
{
    public final EventResultFuture resultFuture;
    public final MeasurementService service;
    
    public GenerateEventIdTask(final MeasurementService service, final EventResultFuture resultFuture) {
        super(service, true);
        this.service = service;
        this.resultFuture = resultFuture;
    }
    
    @Override
    public final void onComplete() {
        // On this path a reader of resultFuture sees null rather than an id.
        this.resultFuture.setResult(null);
    }
    
    @Override
    public final void run() throws RemoteException {
        // Throws NullPointerException if measurementService is null.
        Objects.requireNonNull(this.service.measurementService, "null reference").generateEventId(this.resultFuture);
    }
}
