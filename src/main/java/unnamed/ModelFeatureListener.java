/*
 * A singleton feature callback. When the feature check completes as enabled, it passes
 * ModelDownloader.INSTANCE to Utility.K; when disabled, it does nothing.
 */
package unnamed;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;

public final class ModelFeatureListener implements FeatureManager.Callback {
    public static final ModelFeatureListener INSTANCE = new ModelFeatureListener();

    @Override
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            ModelManager modelManager = ModelManager.INSTANCE;
            Utility.K(ModelDownloader.INSTANCE);
        }
    }
}
