/*
 * BaseGmsClient subclass for the measurement service. The constructor supplies the supervisor and
 * availability objects and the fixed value 93. q turns an IBinder into a zzdx service, and x and y
 * return the interface descriptor and the action string.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.measurement.internal.zzdx;

public final class MeasurementServiceClient extends BaseGmsClient
{

    public MeasurementServiceClient(Context context, Looper looper,
                                    BaseGmsClient.BaseConnectionCallbacks baseConnectionCallbacks,
                                    BaseGmsClient.BaseOnConnectionFailedListener baseOnConnectionFailedListener) {
        super(context, looper, GmsSupervisorLocator.getInstance(context), AvailabilityProvider.instance, 93, baseConnectionCallbacks, baseOnConnectionFailedListener, null);
    }

    @Override
    public final IInterface q(IBinder iBinder) {
        zzdx service;
        // A null binder maps to a null service rather than to a proxy.
        if (iBinder == null) {
            service = null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
            // queryLocalInterface returns a matching object only for a binder in this process, and
            // that object is used directly; a remote binder is wrapped in MeasurementServiceProxy.
            if (iInterface instanceof zzdx) {
                service = (zzdx) iInterface;
            } else {
                service = new MeasurementServiceProxy(iBinder);
            }
        }
        return service;
    }

    @Override
    public final int k() {
        return 12451000;
    }

    @Override
    @NonNull
    public final String x() {
        // Identical to the descriptor passed to queryLocalInterface in q, so the two strings must
        // change together.
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override
    @NonNull
    public final String y() {
        return "com.google.android.gms.measurement.START";
    }
}
