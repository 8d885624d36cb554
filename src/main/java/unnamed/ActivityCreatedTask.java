/*
 * Forwards an activity-created callback to the measurement service on the owner's executor,
 * passing the activity in an ObjectWrapper along with a filtered copy of the saved-state bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

public final class ActivityCreatedTask extends MeasurementTask
{
    public final Activity activity;
    public final Bundle bundle;
    public final MeasurementSession owner;
    
    public ActivityCreatedTask(final MeasurementSession owner, final Bundle bundle, final Activity activity) {
        super(owner.executor, true);
        this.owner = owner;
        this.bundle = bundle;
        this.activity = activity;
    }
    
    @Override
    public final void run() throws RemoteException {
        // Only the screen_service entry is carried over, and only when it is itself a Bundle. A
        // null input stays null, while a bundle lacking that entry becomes an empty Bundle.
        Bundle bundle = null;
        if (this.bundle != null) {
            bundle = new Bundle();
            if (this.bundle.containsKey("com.google.app_measurement.screen_service")) {
                final Object value = this.bundle.get("com.google.app_measurement.screen_service");
                if (value instanceof Bundle) {
                    bundle.putBundle("com.google.app_measurement.screen_service", (Bundle)value);
                }
            }
        }
        // Throws NullPointerException with the message "null reference" if measurementService is
        // not set. The call carries the elapsedRealtime value inherited from the task base.
        Objects.requireNonNull(this.owner.executor.measurementService, "null reference").onActivityCreated(new com.google.android.gms.dynamic.ObjectWrapper<>(this.activity), bundle, this.elapsedRealtime);
    }
}
