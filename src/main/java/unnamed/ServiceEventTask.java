/*
 * Runnable that turns the captured callback, event name, origin and include-all flag into a
 * ServiceQueryTask on the measurement service, adding app metadata built at run time, and queues
 * it there.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzq;

public final class ServiceEventTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final zzcf callback;
    public final String eventName;
    public final String origin;
    public final boolean includeAll;

    @Override
    public final void run() {
        MeasurementService measurementService = this.service.a_4.getMeasurementService();
        zzcf resultCallback = this.callback;
        String name = this.eventName;
        String source = this.origin;
        boolean all = this.includeAll;
        // Both checks run before metadata is built, so nothing is created or queued unless they
        // pass.
        measurementService.assertOnWorker();
        measurementService.assertInitialized();
        // Built with false when the task runs, not when it is constructed, and handed to the
        // queued task with the original arguments and callback.
        zzq appMetadata = measurementService.createAppMetadata(false);
        measurementService.enqueue(new ServiceQueryTask(measurementService, name, source, appMetadata, all, resultCallback));
    }

    public ServiceEventTask(AppMeasurementDynamiteService appMeasurementDynamiteService, zzcf resultCallback, String name, String source, boolean all) {
        this.service = appMeasurementDynamiteService;
        this.callback = resultCallback;
        this.eventName = name;
        this.origin = source;
        this.includeAll = all;
    }
}
