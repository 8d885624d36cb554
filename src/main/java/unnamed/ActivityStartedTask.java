/*
 * Reports an activity start to the measurement service. The task is built from a
 * MeasurementSession, and when MeasurementTask runs it, it wraps the activity in an ObjectWrapper
 * and passes it with the task's timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzcc;

import java.util.Objects;

public final class ActivityStartedTask extends MeasurementTask {

    public final Activity activity;
    public final MeasurementSession owner;

    public ActivityStartedTask(MeasurementSession measurementSession, Activity activity) {
        super(measurementSession.executor, true);
        this.owner = measurementSession;
        this.activity = activity;
    }

    @Override
    public final void runTask() throws RemoteException {
        zzcc service = this.owner.executor.measurementService;
        // Throws NullPointerException with "null reference" while the executor's
        // measurementService is still null, and the exception leaves runTask.
        Objects.requireNonNull(service, "null reference");
        Activity activity = this.activity;
        service.onActivityStarted(new ObjectWrapper<>(activity), this.timestamp);
    }
}
