package unnamed;

import android.widget.CompoundButton;

import com.teltario.linktomyasus.sync.ui.activity.NotificationSettingsActivity;

/**
 * Stores the foreground-notification switch under the key NotificationSettingsActivity reads it from.
 */
public final class ForegroundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /** The "stay on" setting: the foreground notification keeps the service when the app's task goes. */
    public static final String KEY_STAY_ON = StringDecoder.decode(1040275730591599878L);
    public final NotificationSettingsActivity activity;

    public ForegroundSwitchListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.info("ForegroundSwitchListener", "foreground notification " + isChecked);
        PrefStore.prefs(this.activity.getApplicationContext()).edit()
                .putBoolean(KEY_STAY_ON, isChecked).apply();
    }
}
