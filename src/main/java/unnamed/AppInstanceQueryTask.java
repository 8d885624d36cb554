/*
 * A Runnable that builds a ServiceQueryTask and hands it to the measurement service client, which
 * either runs it now or queues it. The task gets the stored AtomicReference, name, value and
 * refresh flag, plus app metadata fetched from the client at run time. The caller's
 * AtomicReference is passed through unchanged, so the query task receives the same reference the
 * caller holds.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzq;

import java.util.concurrent.atomic.AtomicReference;

public final class AppInstanceQueryTask implements Runnable {

    public final String name;
    public final String value;
    public final AtomicReference reference;
    public final boolean forceRefresh;
    public final MeasurementFrontend frontend;

    public AppInstanceQueryTask(MeasurementFrontend measurementFrontend, AtomicReference atomicReference, String name, String value, boolean forceRefresh) {
        this.frontend = measurementFrontend;
        this.reference = atomicReference;
        this.name = name;
        this.value = value;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = this.frontend.service.getServiceClient();
        AtomicReference atomicReference = this.reference;
        String name = this.name;
        String value = this.value;
        boolean forceRefresh = this.forceRefresh;

        // Both checks run before getAppMetadata, so metadata is read only after they have passed
        // on the thread running this task.
        client.checkOnWorkerThread();
        client.checkInitialized();
        zzq metadata = client.getAppMetadata(false);
        client.runOrQueue(new ServiceQueryTask(client, atomicReference, name, value, metadata, forceRefresh));
    }
}
