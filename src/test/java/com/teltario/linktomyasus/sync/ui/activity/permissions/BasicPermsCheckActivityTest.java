/*
 * Checks that with nothing granted, BasicPermsCheckActivity asks for its permissions right after
 * setup, with request code 257, and stays open. assertArrayEquals checks order too, so REQUIRED
 * must list the permissions in the order the activity asks for them.
 */
package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BasicPermsCheckActivityTest {
    /** Location, and on SDK 31 and later the nearby-devices permissions. */
    static final String[] REQUIRED = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT };

    @Test
    public void deniedPermissionsAreRequestedAndTheScreenStays() {
        // No permissions are granted in this test, so setup alone leads to the request.
        BasicPermsCheckActivity activity = Robolectric.buildActivity(BasicPermsCheckActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(257, request.requestCode);
        assertArrayEquals(REQUIRED, request.requestedPermissions);
    }
}
