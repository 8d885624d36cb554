/*
 * A provider that, on each zza call, asks its first and second providers for values in that order,
 * reads a Context from the third, and returns a new ContextComponent built from the first value
 * and that Context. The second value is cast to ProvidedComponent but not passed on, and the third
 * provider must be a ContextProvider, since it is cast to one and getContext is called rather than
 * zza.
 */
package unnamed;

import android.content.Context;

import com.google.android.play.core.internal.zzcs;

public final class ProviderFactory implements zzcs {
    public final zzcs firstProvider;
    public final zzcs secondProvider;
    public final zzcs contextProvider;

    @Override
    public final Object zza() {
        Object first = this.firstProvider.zza();
        // Resolved for its side effects; the value itself is not used.
        ProvidedComponent second = (ProvidedComponent) this.secondProvider.zza();
        Context context = ((ContextProvider) this.contextProvider).getContext();
        return new ContextComponent((CoreDependency) first, context);
    }

    public ProviderFactory(zzcs firstProvider2, zzcs secondProvider2, zzcs contextProvider2) {
        this.firstProvider = firstProvider2;
        this.secondProvider = secondProvider2;
        this.contextProvider = contextProvider2;
    }
}
