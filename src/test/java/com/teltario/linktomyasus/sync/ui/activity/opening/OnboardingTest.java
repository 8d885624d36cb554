package com.teltario.linktomyasus.sync.ui.activity.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.TerminateServiceActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUpdateListener;
import unnamed.Credential;
import unnamed.ForceUpdateChecker;
import unnamed.MainThreadExecutor;
import unnamed.VersionCheckTask;

import static org.robolectric.Shadows.shadowOf;

/** The start-up chain: Landing, then TerminateService, then Main, which opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** Runs the main looper until the activity has started another one (Landing hands off after 1 s). */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void freshInstallGoesFromLandingToTheWelcomeScreen() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Intent terminate = nextStarted(landing);
        assertNotNull(terminate);
        assertEquals(TerminateServiceActivity.class.getName(), terminate.getComponent().getClassName());
        assertTrue(landing.isFinishing());

        Activity terminateActivity = Robolectric.buildActivity(TerminateServiceActivity.class, terminate).setup().get();
        Intent main = nextStarted(terminateActivity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowActivity.IntentForResult welcome = shadowOf(mainActivity).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
    }

    @Test
    public void anUpdateTheStoreOffersShowsTheForcedUpdateDialog() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        PendingIntent updateScreen = PendingIntent.getActivity(app, 0, new Intent("update"), PendingIntent.FLAG_IMMUTABLE);
        AppUpdateManager.setUpdateAvailable(new Credential(UpdateAvailability.UPDATE_AVAILABLE, 0L, 0L, null, updateScreen, null, null));
        ForceUpdateChecker.instance = null;
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        try {
            LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            ForceUpdateChecker checker = landing.updateChecker;
            // What the version check does for a store install whose remote version requires an update.
            checker.updateTask.addOnSuccessListener(MainThreadExecutor.INSTANCE,
                    new AppUpdateListener(new VersionCheckTask(checker, landing.forceUpdateCallback), true, false));
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(checker.updateInfo);
            assertTrue(landing.forceUpdate);
            assertTrue(landing.dialog.isShowing());
            assertEquals(landing.dialog, ShadowDialog.getLatestDialog());
            assertEquals(null, nextStarted(landing));
        } finally {
            AppUpdateManager.setUpdateAvailable(null);
            ForceUpdateChecker.instance = null;
        }
    }
}
