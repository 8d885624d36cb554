/*
 * zza returns a new PlayCoreStub on every call, built from the delegate's context; if the delegate
 * is not a ContextProvider, the cast throws ClassCastException.
 */
package unnamed;

import com.google.android.play.core.internal.zzcs;

public final class ServiceProvider implements zzcs {
    public final zzcs delegate;

    public ServiceProvider(zzcs delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object zza() {
        return new PlayCoreStub(((ContextProvider) this.delegate).getContext());
    }
}
