package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.teltario.linktomyasus.sync.notification.NLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BasicPermsCheckActivityTest {
    /** Location, and on SDK 31 and later the nearby-devices permissions. */
    static final String[] REQUIRED = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT };

    @Test
    public void grantingTheBasicPermissionsFinishesWithAllFlags() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(REQUIRED);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        BasicPermsCheckActivity activity = Robolectric.buildActivity(BasicPermsCheckActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(15, activity.grantedFlags);
    }

    @Test
    public void deniedPermissionsAreRequestedAndTheScreenStays() {
        BasicPermsCheckActivity activity = Robolectric.buildActivity(BasicPermsCheckActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(257, request.requestCode);
        assertArrayEquals(REQUIRED, request.requestedPermissions);
    }
}
