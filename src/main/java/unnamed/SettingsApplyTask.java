/*
 * Binds a settings handler and a settings provider so that running the task, on whatever thread
 * executes it, calls SettingsHandler.applySettings with both.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

public final class SettingsApplyTask implements Runnable {
    public final SettingsHandler owner;
    public final SettingsProvider settingsProvider;

    public SettingsApplyTask(SettingsHandler persistedSettingsProperties, SettingsProvider settingsProvider) {
        this.owner = persistedSettingsProperties;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final void run() {
        SettingsHandler.applySettings(owner, settingsProvider);
    }
}
