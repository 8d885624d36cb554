/*
 * Reports that an activity stopped to the measurement service in the owner's N.h: the constructor
 * hands the owner's N and true to u42, and a() sends the wrapped activity with the long O from
 * u42.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzcc;

import java.util.Objects;

public final class ActivityStoppedTask extends u42 {

        public final Activity activity;
        public final b62 session;

        public ActivityStoppedTask(b62 measurement, Activity activity) {
            super(measurement.N, true);
            this.session = measurement;
            this.activity = activity;
        }

        @Override
        public void a() throws RemoteException {
            zzcc service = this.session.N.h;
            // Throws NullPointerException with the message "null reference" when no service is
            // set, before anything is sent.
            Objects.requireNonNull(service, "null reference");
            Activity activity = this.activity;
            long n = O;
            service.onActivityStopped(ObjectWrapper.wrap(activity), n);
        }
    }
