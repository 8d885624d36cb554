/*
 * Runnable that completes a service connection while holding the holder's lock: it clears the
 * connecting flag and, only if the measurement service is not yet connected, logs, stores the
 * given remote, runs the connect hook and then the queued tasks.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzdx;

import java.util.Objects;

public final class ServiceConnectTask implements Runnable {
    public final ServiceHolder2 owner;
    public final zzdx connection;

    @Override
    public final void run() {
        synchronized (this.owner) {
            // Cleared even when the service is already connected; in that case the given remote is
            // ignored.
            this.owner.connecting = false;
            if (!this.owner.service.isConnected()) {
                this.owner.service.host.getLogger().verbose.log("Connected to service");
                MeasurementService measurementService = this.owner.service;
                zzdx remote = this.connection;
                measurementService.assertOnWorker();
                Objects.requireNonNull(remote, "null reference");
                measurementService.remoteService = remote;
                measurementService.onConnected();
                measurementService.runQueuedTasks();
            }
        }
    }

    public ServiceConnectTask(ServiceHolder2 serviceHolder2,
                              zzdx measurementService) {
        this.owner = serviceHolder2;
        this.connection = measurementService;
    }
}
