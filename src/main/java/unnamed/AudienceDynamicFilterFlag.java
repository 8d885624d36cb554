/*
 * Exposes one boolean flag, measurement.audience.dynamic_filters.oob_fix, which defaults to true
 * and is built once when the class loads; b() returns its current value and zza() does nothing.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzod;

public final class AudienceDynamicFilterFlag implements zzod {

    public static final BooleanFlag dynamicFilterFlag;
    static {
        dynamicFilterFlag = (BooleanFlag) new FlagBuilder(FlagUri.getUri(),
                true, true).booleanFlag("measurement.audience.dynamic_filters.oob_fix", true);
    }

    @Override
    public void zza() {

    }

    @Override
    public boolean b() {
        return (Boolean) dynamicFilterFlag.get();
    }
}
