/*
 * Shared singleton whose g returns true for every index that PurchaseHistoryHelper.remapIndex maps
 * to a nonzero value.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkj;

public final class FeatureFlagSource implements zzkj{
    public static final FeatureFlagSource INSTANCE = new FeatureFlagSource();

    @Override // com.google.android.gms.internal.measurement.zzkj
    public final boolean g(int i) {
        return PurchaseHistoryHelper.remapIndex(i) != 0;
    }
}
