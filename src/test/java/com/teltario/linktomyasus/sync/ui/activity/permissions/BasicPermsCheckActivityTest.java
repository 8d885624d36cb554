package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.notification.NLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import pchost.PhoneHost;
import unnamed.NsdTransferManager;

@RunWith(RobolectricTestRunner.class)
public class BasicPermsCheckActivityTest {
    /** Location, and on SDK 31 and later the nearby-devices permissions. */
    static final String[] REQUIRED = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT };

    @Test
    public void deniedPermissionsAreRequestedAndTheScreenStays() {
        BasicPermsCheckActivity activity = Robolectric.buildActivity(BasicPermsCheckActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(257, request.requestCode);
        assertArrayEquals(REQUIRED, request.requestedPermissions);
    }

    /** The coordinator starts the check again; the check resumes. */
    private static BasicPermsCheckActivity comesBack() throws InterruptedException {
        Intent back = PhoneHost.startedActivity(BasicPermsCheckActivity.class);
        assertNotNull(back);
        return Robolectric.buildActivity(BasicPermsCheckActivity.class, back).setup().get();
    }

    /** Notification access, then device location, allowed on their settings pages: the coordinator brings the check back each time. */
    @Test
    public void notificationAccessThenLocationAllowedOnTheirPagesBringTheCheckBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        LocationManager location = app.getSystemService(LocationManager.class);
        try {
            shadowOf(app).grantPermissions(REQUIRED);
            shadowOf(location).setLocationEnabled(false);
            Robolectric.buildActivity(BasicPermsCheckActivity.class).setup();
            assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    app.getPackageName() + "/" + NLService.class.getName());
            comesBack();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
            shadowOf(location).setLocationEnabled(true);
            assertTrue(comesBack().isFinishing());
        } finally {
            hub.destroy();
            // NotificationManagerCompat keeps the listeners it read last: the next test finds none.
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
            NotificationManagerCompat.getEnabledListenerPackages(app);
            NsdTransferManager.instance = null;
        }
    }
}
