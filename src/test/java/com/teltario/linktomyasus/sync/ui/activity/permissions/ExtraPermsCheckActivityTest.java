package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import pchost.PhoneHost;
import unnamed.NsdTransferManager;

@RunWith(RobolectricTestRunner.class)
public class ExtraPermsCheckActivityTest {

    /** The runtime permissions and screen capture asked, the check opens the overlay page; a grant there brings the app back. */
    @Test
    public void anOverlayGrantOnItsPageBringsTheAppBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        app.getSharedPreferences(ExtraPermsCheckActivity.PREFS_NAME, 0).edit()
                .putInt(ExtraPermsCheckActivity.KEY_PERMISSION_FLAGS, 15 | 0x1F0 | 0x200).apply();
        ExtraPermsIntroActivity.allPermissionsGranted = true;
        try {
            ExtraPermsCheckActivity check = Robolectric.buildActivity(ExtraPermsCheckActivity.class).setup().get();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(check).getNextStartedActivity().getAction());
            ShadowSettings.setCanDrawOverlays(true);
            assertNotNull(PhoneHost.startedActivity(MainActivity.class));
        } finally {
            hub.destroy();
            NsdTransferManager.instance = null;
            ExtraPermsIntroActivity.allPermissionsGranted = false;
        }
    }
}
