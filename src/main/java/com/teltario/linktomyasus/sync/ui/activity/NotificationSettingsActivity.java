/*
 * Manages a settings screen for the app's notification access, Do Not Disturb access and a stay-on
 * foreground notification toggle. onCreate binds the toggle to its stored preference and registers
 * SettingsChangeReceiver for three NotificationManager policy broadcasts. Both that receiver and
 * onResume call refreshStatus, which re-reads the two permissions and updates each row's enabled
 * state, status text, arrow and check mark. Tapping a row opens the matching system settings
 * screen, and coming back triggers onResume, so the rows catch up with whatever changed there. The
 * receiver stays registered from onCreate to onDestroy.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import unnamed.ForegroundSwitchListener;
import unnamed.StringDecoder;
import unnamed.Logger;

public class NotificationSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set and registered in onCreate, then unregistered and cleared in onDestroy; the null check
     * before registering prevents a second registration on the same instance.
     */
    public SettingsChangeReceiver receiver;

    static {
        StringDecoder.decode(1040274253122850054L);
        StringDecoder.decode(1040274128568798470L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecoder.decode(1040277070621396230L), StringDecoder.decode(1040276946067344646L));
        setContentView(R.layout.layout_notification_settings);

        // init foreground notification toggle
        Logger.logInfo(StringDecoder.decode(1040275932455062790L), StringDecoder.decode(1040275807901011206L));
        Switch foregroundNotificationSwitch = findViewById(R.id.foregroundNotificationSwitch);
        boolean isChecked = Preference.getBoolean(getApplicationContext(), ForegroundSwitchListener.KEY_STAY_ON);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not fire ForegroundSwitchListener.
        foregroundNotificationSwitch.setChecked(isChecked);
        foregroundNotificationSwitch.setOnCheckedChangeListener(new ForegroundSwitchListener(this));
        findViewById(R.id.notificationItem).setOnClickListener(this);
        findViewById(R.id.dndItem).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        if (receiver == null) {
            receiver = new SettingsChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Each of these three actions makes onReceive call refreshStatus.
            intentFilter.addAction(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED);
            intentFilter.addAction(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED);
            intentFilter.addAction(NotificationManager.ACTION_NOTIFICATION_POLICY_CHANGED);
            // Registered without a handler, so onReceive runs on the main thread and can update
            // views directly.
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dndItem: {
                Logger.logInfo(StringDecoder.decode(1040274639669906694L), StringDecoder.decode(1040274515115855110L));
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                // The flag lets the system settings screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.notificationItem: {
                Logger.logInfo(StringDecoder.decode(1040275228080426246L), StringDecoder.decode(1040275103526374662L));
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes this package name so the listener settings screen can point at this app.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
                break;
            }
            case R.id.btn_back: {
                Logger.logInfo(StringDecoder.decode(1040275425648921862L), StringDecoder.decode(1040275301094870278L));
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1040276095663820038L), StringDecoder.decode(1040275971109768454L));
        // Re-checks both permissions each time the screen comes back, for example after returning
        // from a settings screen opened by onClick.
        refreshStatus();
    }

    public final void refreshStatus() {
        Logger.logInfo(StringDecoder.decode(1040275618922450182L), StringDecoder.decode(1040275494368398598L));
        ViewGroup notificationItem = findViewById(R.id.notificationItem);
        ViewGroup dndItem = findViewById(R.id.dndItem);
        // For the notification row, granted listener access disables the row, hides the status
        // text and arrow and shows the check mark; without access it is the reverse, so only an
        // ungranted row stays tappable.
        boolean enabledNotification = GeneralUtility.isNotificationListenerEnabled(this);
        notificationItem.setEnabled(!enabledNotification);
        TextView notificationStatusText = findViewById(R.id.notificationStatusTv);
        notificationStatusText.setVisibility(enabledNotification ? View.INVISIBLE : View.VISIBLE);
        ImageView notificationArrow = notificationItem.findViewById(R.id.notificationArrow);
        ImageView notificationCheck = notificationItem.findViewById(R.id.notificationCheck);
        notificationArrow.setVisibility(enabledNotification ? View.INVISIBLE : View.VISIBLE);
        notificationCheck.setVisibility(enabledNotification ? View.VISIBLE : View.INVISIBLE);
        // The DND row uses the opposite sense: true means access is still needed, so the row is
        // enabled with status text and arrow, while false shows only the check. For example,
        // listener on and DND not required leaves both rows disabled with check marks.
        boolean enableDND = GeneralUtility.isDndPermissionRequired(this);
        dndItem.setEnabled(enableDND);
        TextView dndStatusText = dndItem.findViewById(R.id.dndStatusTv);
        dndStatusText.setVisibility(enableDND ? View.VISIBLE : View.INVISIBLE);
        ImageView dndArrow = dndItem.findViewById(R.id.dndArrow);
        ImageView dndCheck = dndItem.findViewById(R.id.dndCheck);
        dndArrow.setVisibility(enableDND ? View.VISIBLE : View.INVISIBLE);
        dndCheck.setVisibility(enableDND ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(StringDecoder.decode(1040276263167544582L), StringDecoder.decode(1040276138613492998L));
        if (receiver != null) {
            // Unregistering here balances the registration in onCreate; leaving it registered
            // would leak the receiver along with its reference to this activity.
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so onReceive can call this activity's refreshStatus.
     */
    public final class SettingsChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is logged as a warning and ignored.
            if (intent == null) {
                Logger.logWarning(StringDecoder.decode(1040278947522104582L), StringDecoder.decode(1040278822968052998L));
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.logWarning(StringDecoder.decode(1040278518025374982L), StringDecoder.decode(1040278393471323398L));
                return;
            }

            Logger.logInfo(StringDecoder.decode(1040278084233678086L), StringDecoder.decode(1040277959679626502L) + action);

            // The filter already limits deliveries to these three actions, and this check also
            // keeps any other action from refreshing the views.
            if (NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED.equals(action) ||
                    NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED.equals(action) ||
                    NotificationManager.ACTION_NOTIFICATION_POLICY_CHANGED.equals(action)) {
                refreshStatus();
            }
        }
    }
}
