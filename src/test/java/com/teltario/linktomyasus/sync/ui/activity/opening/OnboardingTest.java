package com.teltario.linktomyasus.sync.ui.activity.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.TerminateServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
    public void aForcedUpdateShowsTheUpdateDialogInsteadOfHandingOff() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.cancelCheckTimer();
        landing.forceUpdateCallback.onForceUpdateChecked(true, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(landing.forceUpdate);
        assertTrue(landing.dialog.isShowing());
        assertEquals(landing.dialog, ShadowDialog.getLatestDialog());
        assertEquals(null, nextStarted(landing));
    }
}
