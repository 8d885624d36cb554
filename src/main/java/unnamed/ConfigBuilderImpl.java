/*
 * Subclass of t0 implementing zzln; its constructor only passes e0.y() to the superclass.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzln;

public final class ConfigBuilderImpl extends com.google.android.gms.internal.measurement.t0 implements zzln {
    public ConfigBuilderImpl() {
        super(com.google.android.gms.internal.measurement.e0.y());
    }
}
