/*
 * One-shot initializer guarded by the enabled flag. It loads this app's settings, parses their
 * event config and, if that yields production or prediction events, loads the rule file of the
 * MTML app-event-prediction use case and starts tracking the current activity. Any exception
 * inside is swallowed while the flag stays set, so a failed attempt is not repeated by later runs.
 */
package unnamed;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettingsManager;

import java.io.File;
import java.lang.ref.Reference;

public final class ModelInitTask implements Runnable {

    public final static ModelInitTask INSTANCE = new ModelInitTask();

    @Override
    public final void run() {
        // The flag is set before any work, so a second run finds it true and returns at once, even
        // if this run throws.
        if (!EventConfigManager.enabled.get()) {
            EventConfigManager.enabled.set(true);
            EventConfigManager eventConfigManager = EventConfigManager.INSTANCE;
            try {
                FetchedAppSettingsManager settingsManager = FetchedAppSettingsManager.a;
                FacebookSdk sdk = FacebookSdk.a;
                // A null result from this call, or a null eventConfig, ends the run with nothing
                // parsed or loaded.
                AppSettingsRecord settings = FetchedAppSettingsManager.f(FacebookSdk.b(), false);
                if (settings != null) {
                    String config = settings.eventConfig;
                    if (config != null) {
                        eventConfigManager.parseConfig(config);
                        if (!EventConfigManager.productionEvents.isEmpty()
                                || !EventConfigManager.predictionEvents.isEmpty()) {
                            ModelManager modelManager = ModelManager.a_4;
                            ModelManager.Task task = ModelManager.Task.MTML_APP_EVENT_PREDICTION;
                            Preconditions.checkNotNull(task, "task");
                            ModelManager.a useCase =
                                    (ModelManager.a) ModelManager.b_3
                                            .get(task.toUseCase());
                            File ruleFile;
                            // Without a registered use case there is no rule file, and the loading
                            // and tracking below are skipped.
                            if (useCase == null) {
                                ruleFile = null;
                            } else {
                                ruleFile = useCase.f;
                            }

                            if (ruleFile != null) {
                                RuleFileLoader.load(ruleFile);
                                ActivityTracker tracker = ActivityTracker.INSTANCE;
                                // The activity is held by reference; if the reference was never
                                // set or has been cleared, the rules are still loaded but no
                                // activity is tracked.
                                Reference activityRef = ActivityTracker.currentActivity;
                                Activity activity = null;
                                if (activityRef != null) {
                                    activity = (Activity) activityRef.get();
                                }

                                if (activity != null) {
                                    EventConfigManager.trackActivity(activity);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
