/*
 * Singleton FeatureManager callback. When the feature is enabled, it starts automatic logging at
 * most once and schedules the ANR listener with a 500 ms delay. It also acts as an
 * ExtractorsFactory that supplies no extractors.
 */
package unnamed;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.concurrent.TimeUnit;

public final class SdkFeatureCallback implements FeatureManager.Callback, ExtractorsFactory {
   public static final SdkFeatureCallback INSTANCE = new SdkFeatureCallback();

   public static final SdkFeatureCallback SECONDARY_INSTANCE = new SdkFeatureCallback();

   @Override
   public final void onCompleted(boolean enabled) {
      if (enabled) {
         AutomaticLogging automaticLogging = AutomaticLogging.INSTANCE;
         // The class lock together with getAndSet(true) means only the first enabled callback does
         // the setup; later calls see true and skip it.
         synchronized (AutomaticLogging.class) {
            if (!AutomaticLogging.started.getAndSet(true)) {
               FacebookSdk facebookSdk = FacebookSdk.INSTANCE;
               // Tracking starts only when FacebookSdk.c() returns true, but the ANR schedule
               // below starts in either case.
               if (FacebookSdk.c()) {
                  AutomaticLogging.startTracking();
               }
               AnrDetector detector = AnrDetector.INSTANCE;
               // Runs anrListener immediately, then again 500 ms after each run finishes.
               AnrDetector.scheduler.scheduleWithFixedDelay(AnrDetector.anrListener, 0L, 500, TimeUnit.MILLISECONDS);
            }
         }
      }
   }

   @Override
   public final Extractor[] createExtractors() {
      // Always returns an empty array.
      return new Extractor[0];
   }
}
