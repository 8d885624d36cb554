/*
 * Holds an activity and screen details until execute passes them, with the inherited timestamp, to
 * setCurrentScreen on the service wrapper's measurement service.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcc;

import java.util.Objects;

/**
 * Reports the current screen of an activity to the measurement service.
 */
public final class MeasurementScreenTask extends MeasurementTask {
    public final MeasurementWrapper service;
    public final Activity activity;
    public final String screenName;
    public final String screenClass;

    /**
     * The true flag goes to the MeasurementTask constructor.
     */
    public MeasurementScreenTask(MeasurementWrapper service, Activity activity, String screenName, String screenClass) {
        super(service, true);
        this.service = service;
        this.activity = activity;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    @Override
    public final void execute() throws RemoteException {
        zzcc measurementService = service.measurementService;
        // Fails with NullPointerException, message "null reference", when the wrapper has no
        // measurement service.
        Objects.requireNonNull(measurementService, "null reference");
        Activity activity = this.activity;
        // The activity is wrapped in com.google.android.gms.dynamic.a before it is passed.
        measurementService.setCurrentScreen(new com.google.android.gms.dynamic.a<>(activity), screenName, screenClass,
                timestamp);
    }
}
