/*
 * Checks that clicking the microphone item on PermissionManagerActivity requests exactly
 * PermissionUtils.MICROPHONE_PERMISSIONS, in that order, with request code 275.
 */
package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    @Test
    public void anItemAsksForItsOwnPermissionGroup() {
        PermissionManagerActivity activity = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();

        // The click alone leads to the request, with no dialog in between.
        activity.findViewById(R.id.item_microphone).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(275, request.requestCode);
        assertArrayEquals(PermissionUtils.MICROPHONE_PERMISSIONS, request.requestedPermissions);
    }
}
