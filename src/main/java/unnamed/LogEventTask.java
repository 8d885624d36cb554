/*
 * Sends one analytics event to the measurement service in e62.h. The constructor fixes origin,
 * name and params, sets both flags to true and leaves the timestamp null. a() then forwards these
 * values with logEvent.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcc;

import java.util.Objects;

public final class LogEventTask extends u42 {

        public final boolean isPublic;

        public final boolean isInternal;

        public final String origin;

        public final String eventName;

        public final Bundle params;

        public final Long timestamp;
        public final e62 measurement;

        public LogEventTask(
                e62 measurement,
                String origin,
                String name,
                Bundle params) {
            super(measurement, true);
            this.measurement = measurement;
            this.timestamp = null;
            this.origin = origin;
            this.eventName = name;
            this.params = params;
            this.isPublic = true;
            this.isInternal = true;
        }

        @Override
        public void a() throws RemoteException {
            // With timestamp null, the time falls back to N from u42; requireNonNull then throws
            // with "null reference" if no service is set.
            long timeMs = timestamp == null ? N : timestamp;
            zzcc service = this.measurement.h;
            Objects.requireNonNull(service, "null reference");
            service.logEvent(origin, eventName, params, isPublic, isInternal, timeMs);
        }

}
