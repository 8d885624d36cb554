package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    @Test
    public void anItemAsksForItsOwnPermissionGroup() {
        PermissionManagerActivity activity = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();

        activity.findViewById(R.id.item_microphone).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(275, request.requestCode);
        assertArrayEquals(PermissionUtils.MICROPHONE_PERMISSIONS, request.requestedPermissions);
    }

    /** The screen the app opened stays until the camera is allowed, then returns by itself. */
    private static void returnsOnceTheCameraIsAllowed() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionManagerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PermissionManagerActivity> screen = Robolectric.buildActivity(PermissionManagerActivity.class, started).setup();
        assertFalse(screen.get().isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.CAMERA_PERMISSIONS);
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void openedFromTheHubsSharedCamTabItReturnsOnceTheCameraIsAllowed() {
        SyncActivity hub = Robolectric.buildActivity(SyncActivity.class).setup().get();
        MainActivity.lastClickTime = SystemClock.elapsedRealtime() - 1000;
        hub.findViewById(R.id.layout_tab_shared_cam).performClick();
        returnsOnceTheCameraIsAllowed();
    }

    @Test
    public void openedFromTheFeedbackHubsScannerItReturnsOnceTheCameraIsAllowed() {
        FeedbackHubActivity hub = Robolectric.buildActivity(FeedbackHubActivity.class).setup().get();
        hub.findViewById(R.id.image_report_scanner).performClick();
        returnsOnceTheCameraIsAllowed();
    }

    @Test
    public void theNotificationRowLeadsThroughItsDialogToTheSettings() {
        PermissionManagerActivity activity = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        activity.findViewById(R.id.item_notification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.common_dialog_description).getVisibility());
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
