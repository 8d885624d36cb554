/*
 * One stateless class implementing four unrelated callback interfaces, exposed as three shared
 * instances. Each method stands alone and touches no fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class CommonCallbacks implements RetryStrategy, LibraryVersionComponent.VersionExtractor, FeatureManager.Callback, ExtractorsFactory {
    public static final CommonCallbacks INSTANCE_A;
    public static final CommonCallbacks INSTANCE_B;
    public static final CommonCallbacks INSTANCE_C;

    static {
        INSTANCE_A = new CommonCallbacks();
        INSTANCE_B = new CommonCallbacks();
        INSTANCE_C = new CommonCallbacks();
    }

    /**
     * Computes (a*b + c)*scale in int arithmetic, so it wraps on overflow. For example, (2, 3, 4,
     * 5) gives 50.
     */
    public static int mulAddScale(int a, int b, int c, int scale) {
        return (a * b + c) * scale;
    }

    @Override  // com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor
    public final String c(Object context) {
        // The argument must be a Context. A missing ApplicationInfo yields an empty string instead
        // of the minimum SDK number.
        ApplicationInfo applicationInfo = ((Context)context).getApplicationInfo();
        String minSdk = applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
        return minSdk;
    }

    @Override  // com.facebook.internal.FeatureManager$Callback
    public final void e(boolean enabled) {
        FetchedAppSettingsManager settingsManager = FetchedAppSettingsManager.a;
        // Only when the feature is enabled does it register a new FeatureRegistrationCallback and
        // then call FetchedAppSettingsManager.c(); disabled does nothing.
        if(enabled) {
            FeatureRegistrationCallback featureManager = new FeatureRegistrationCallback();
            FetchedAppSettingsManager.e.add(featureManager);
            FetchedAppSettingsManager.c();
        }
    }

    @Override  // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] b() {
        return new Extractor[]{new com.google.android.exoplayer2.extractor.ogg.c()};
    }
}
