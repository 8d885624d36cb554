/*
 * Pairs a context and location manager with a snapshot recording whether location is enabled and a
 * timestamp.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public final class LocationTracker {
    public static LocationTracker instance = null;
    public final Context context;
    public final LocationManager locationManager;
    /**
     * The reference is final, but its fields are changed in place without any synchronization.
     */
    public final Snapshot state = new Snapshot();

    public static final class Snapshot {
        public boolean enabled;
        public long timestamp;
    }

    @VisibleForTesting
    public LocationTracker(@NonNull Context context, @NonNull LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }
}
