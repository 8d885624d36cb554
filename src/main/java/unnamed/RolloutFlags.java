/*
 * Exposes one measurement rollout flag, read through FlagBuilder from the URI that UriProvider
 * returns, with true as its default. b() returns the flag's current value, and zza does nothing.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.measurement.zznx;

public final class RolloutFlags implements zznx {
    public static final BooleanFlag featureFlag;

    static {
        Uri uri = UriProvider.getUri();
        featureFlag = (BooleanFlag) new FlagBuilder(uri, false, true).booleanFlag("measurement.client.firebase_feature_rollout.v1.enable", true);
    }

    @Override // com.google.android.gms.internal.measurement.zznx
    public final boolean b() {
        return ((Boolean) featureFlag.get()).booleanValue();
    }

    @Override // com.google.android.gms.internal.measurement.zznx
    public final void zza() {
    }
}
