/*
 * When fetched app settings arrive, pairs each of eight features with its own singleton callback
 * through FeatureManager.checkFeature. A fetch error does nothing, so on that path this class
 * registers none of these callbacks.
 */
package unnamed;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;

public final class FeatureRegistrationCallback implements FetchedAppSettingsManager.FetchedAppSettingsCallback
{
    @Override
    public final void onError() {
    }
    
    @Override
    public final void onSuccess() {
        final FeatureManager instance = FeatureManager.INSTANCE;
        // The calls run in this fixed order on every success, one feature and one callback per
        // call.
        FeatureManager.checkFeature(FeatureManager.Feature.AAM, AamFeatureCallback.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.RestrictiveDataFiltering, RestrictiveDataFilteringCallback.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.PrivacyProtection, ModelFeatureListener.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.EventDeactivation, EventDeactivationCallback.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.IapLogging, IapLoggingCallback.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.ProtectedMode, ProtectedModeCallback.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.MACARuleMatching, MacaRuleMatchingCallback.INSTANCE);
        FeatureManager.checkFeature(FeatureManager.Feature.CloudBridge, CloudBridgeCallback.INSTANCE);
    }
}
