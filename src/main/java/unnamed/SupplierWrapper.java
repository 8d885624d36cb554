/*
 * Wraps another supplier, casting its result to ResultWrapper and passing it through
 * MiscUtils.checkProvided before returning it. A result of any other type fails the cast.
 */
package unnamed;

import com.google.android.play.core.internal.zzcs;

public final class SupplierWrapper implements zzcs {
    public final zzcs delegate;

    @Override
    public final Object zza() {
        ResultWrapper result = (ResultWrapper) this.delegate.zza();
        MiscUtils.checkProvided(result);
        return result;
    }

    public SupplierWrapper(zzcs delegate) {
        super();
        this.delegate = delegate;
    }
}
