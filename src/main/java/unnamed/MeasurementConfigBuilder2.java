/*
 * Builder type implementing zzln whose constructor passes o.x() to the t0 superclass.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzln;

public final class MeasurementConfigBuilder2 extends com.google.android.gms.internal.measurement.t0 implements zzln {
    public MeasurementConfigBuilder2() {
        super(com.google.android.gms.internal.measurement.o.x());
    }
}
