/*
 * Both constructors pass a fresh call of i.A() to the superclass and do nothing else.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzln;

public final class MeasurementConfigBuilder extends com.google.android.gms.internal.measurement.t0 implements zzln {
    public MeasurementConfigBuilder() {
        super(com.google.android.gms.internal.measurement.i.A());
    }

    public MeasurementConfigBuilder(ServiceCallbacks marker) {
        super(com.google.android.gms.internal.measurement.i.A());
    }
}
