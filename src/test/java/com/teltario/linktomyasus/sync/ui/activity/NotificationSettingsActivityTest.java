/*
 * Checks the notification settings screen. The DND row and the notification row each start their
 * system settings action. Once policy access is granted and the change broadcast is handled, the
 * DND row turns disabled and shows a check. The switch writes the stay-on preference, and the back
 * button finishes the activity.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ForegroundSwitchListener;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void theRowsOpenTheirSettingsDndShowsGrantedOnceItIsAndTheSwitchIsTheStayOnSetting() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        View dnd = activity.findViewById(R.id.dndItem);
        // Before access is granted, the DND row is tappable and shows its status text.
        assertTrue(dnd.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dndStatusTv).getVisibility());
        dnd.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.notificationItem).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The grant is set on the shadow and then announced by broadcast. Idling runs the receiver
        // before the row is checked.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        activity.sendBroadcast(new Intent(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dnd.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dndCheck).getVisibility());

        ((Switch) activity.findViewById(R.id.foregroundNotificationSwitch)).setChecked(true);
        // Setting the switch's checked state, with no click, is enough to store the stay-on
        // preference.
        assertTrue(Preference.getBoolean(activity, ForegroundSwitchListener.KEY_STAY_ON));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
