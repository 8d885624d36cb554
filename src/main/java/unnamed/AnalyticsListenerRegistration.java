/*
 * Stores a connector listener and, in the constructor, passes appMeasurementSdk.a a new
 * MeasurementEventListener built around this instance.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.internal.zza;

public final class AnalyticsListenerRegistration implements zza {

    public final AnalyticsConnector.AnalyticsConnectorListener listener;

    public AnalyticsListenerRegistration(AppMeasurementSdk appMeasurementSdk,
                                  AnalyticsConnector.AnalyticsConnectorListener listener) {
        // Set before this instance is handed out below, so the wrapper can read the listener at
        // once.
        this.listener = listener;

        appMeasurementSdk.a(new MeasurementEventListener(this));
    }

}
