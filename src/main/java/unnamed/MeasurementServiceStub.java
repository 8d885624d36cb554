/*
 * Both constructors pass the same value to the superclass, so instances built either way are
 * alike; the marker argument is ignored.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzln;

public final class MeasurementServiceStub extends com.google.android.gms.internal.measurement.t0 implements zzln {

    public MeasurementServiceStub() {
        super(com.google.android.gms.internal.measurement.f.A());
    }

    public MeasurementServiceStub(AccessMarker marker) {
        super(com.google.android.gms.internal.measurement.f.A());
    }
}
