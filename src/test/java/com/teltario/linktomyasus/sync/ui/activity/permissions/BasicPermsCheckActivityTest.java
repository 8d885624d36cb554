package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class BasicPermsCheckActivityTest {

    @Test
    public void deniedPermissionsAreRequestedAndTheScreenStays() {
        BasicPermsCheckActivity activity = Robolectric.buildActivity(BasicPermsCheckActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(257, request.requestCode);
        assertArrayEquals(PermissionUtils.REQUIRED_PERMISSIONS, request.requestedPermissions);
    }
}
