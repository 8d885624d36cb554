/*
 * Walks the start-up chain under Robolectric. Each launched screen is built by hand from the
 * intent its host started, and the screen's result is fed back to the host as the system would.
 * settle advances the looper past the screens' debounce before each tap, and grantRequested grants
 * the permissions a screen last asked for and resumes it so it checks them again. walkToHub is
 * public and takes a callback that receives every screen reached, so other tests can inspect those
 * screens. The update test swaps in a store reply that offers an update and checks that Landing
 * shows a dialog instead of moving on.
 */
package com.teltario.linktomyasus.sync.ui.activity.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.TerminateServiceActivity;
import com.teltario.linktomyasus.sync.notification.NLService;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsCheckActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsIntroActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.ExtraPermsCheckActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.ExtraPermsIntroActivity;
import com.teltario.syncv2.R;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUpdateListener;
import unnamed.Credential;
import unnamed.ForceUpdateChecker;
import unnamed.MainThreadExecutor;
import unnamed.VersionCheckTask;

import static org.robolectric.Shadows.shadowOf;

/** The start-up chain: Landing, TerminateService, then Main, which walks the onboarding screens to the hub. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** Runs the main looper until the activity has started another one (Landing hands off after 1 s). */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Makes at most 50 rounds with 100 ms sleeps and returns null if nothing started. The
        // update test relies on that null.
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

    /** Runs the main looper past the screens' 400 ms click and resume debounce. */
    static void settle() {
        // idleFor advances the looper clock by 1 s and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the button, and hands the screen's result back to the host as the system would. */
    static void tapAndReturn(Activity host, ShadowActivity.IntentForResult started, int buttonId, Consumer<Activity> shown) {
        // The screen's class is read from the started intent, so one helper serves every screen
        // that opens for a result.
        Activity screen = Robolectric.buildActivity(screenClass(started), started.intent).setup().get();
        settle();
        shown.accept(screen);
        screen.findViewById(buttonId).performClick();
        returnResult(host, started, screen);
    }

    static Class<? extends Activity> screenClass(ShadowActivity.IntentForResult started) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            return Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void returnResult(Activity host, ShadowActivity.IntentForResult started, Activity screen) {
        // The tap must have finished the screen, or there would be no result to return.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** The user grants what the screen asked for, and the screen comes back to the front. */
    static void grantRequested(ActivityController<? extends Activity> controller) {
        Activity screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // request is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
        // Pausing and resuming makes the screen check its permissions again, as it would on
        // returning to the front.
        controller.pause().resume();
        settle();
    }

    @Test
    public void aNewUserWalksTheOnboardingFromLandingToTheHub() throws Exception {
        // The callback does nothing here, because this test only checks that the walk ends at the
        // hub.
        MainActivity main = walkToHub(screen -> { });
        Intent hub = shadowOf(main).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Walks the onboarding as a new user: each screen's button, granting what it asks. Every screen reached is
     * handed to shown; returns the host, which has started the hub.
     */
    public static MainActivity walkToHub(Consumer<Activity> shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        shown.accept(landing);
        // Landing must hand off to TerminateServiceActivity, which in turn starts MainActivity.
        Intent terminate = nextStarted(landing);
        assertEquals(TerminateServiceActivity.class.getName(), terminate.getComponent().getClassName());
        Activity terminateActivity = Robolectric.buildActivity(TerminateServiceActivity.class, terminate).setup().get();
        shown.accept(terminateActivity);
        Intent mainIntent = nextStarted(terminateActivity);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();

        // The first screen Main opens for a result only needs its continue button, so its class is
        // not checked.
        tapAndReturn(main, shadowOf(main).getNextStartedActivityForResult(), R.id.button_continue, shown);
        ShadowActivity.IntentForResult basicIntro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BasicPermsIntroActivity.class.getName(), basicIntro.intent.getComponent().getClassName());
        tapAndReturn(main, basicIntro, R.id.button_ok, shown);

        // The basic check asks for the runtime permissions, then notification access, then location.
        ShadowActivity.IntentForResult basicCheck = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<BasicPermsCheckActivity> basic = Robolectric.buildActivity(BasicPermsCheckActivity.class, basicCheck.intent).setup();
        shown.accept(basic.get());
        grantRequested(basic);
        // Runtime permissions alone are not enough: notification access and location are still
        // off, so the screen stays.
        assertFalse(basic.get().isFinishing());
        // Listing NLService in the enabled_notification_listeners secure setting is how the system
        // records notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Resuming makes the screen check again, now with every requirement met, so it finishes
        // and its result goes back to Main.
        basic.pause().resume();
        returnResult(main, basicCheck, basic.get());

        ShadowActivity.IntentForResult extraIntro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExtraPermsIntroActivity.class.getName(), extraIntro.intent.getComponent().getClassName());
        tapAndReturn(main, extraIntro, R.id.button_ok, shown);

        ShadowActivity.IntentForResult extraCheck = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<ExtraPermsCheckActivity> extra = Robolectric.buildActivity(ExtraPermsCheckActivity.class, extraCheck.intent).setup();
        // Settles before the callback so the screen has finished its start-up work when it is
        // inspected.
        settle();
        shown.accept(extra.get());
        grantRequested(extra);
        returnResult(main, extraCheck, extra.get());
        return main;
    }

    @Test
    public void anUpdateTheStoreOffersShowsTheForcedUpdateDialog() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        PendingIntent updateScreen = PendingIntent.getActivity(app, 0, new Intent("update"), PendingIntent.FLAG_IMMUTABLE);
        // The fake update manager now reports an available update with a pending intent.
        AppUpdateManager.setUpdateAvailable(new Credential(UpdateAvailability.UPDATE_AVAILABLE, 0L, 0L, null, updateScreen, null, null));
        // Clearing the checker singleton makes Landing build a new one that sees the update reply.
        ForceUpdateChecker.instance = null;
        // Sets up the process lifecycle content provider before Landing is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        try {
            LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            ForceUpdateChecker checker = landing.updateChecker;
            // What the version check does for a store install whose remote version requires an update.
            checker.updateTask.addOnSuccessListener(MainThreadExecutor.INSTANCE,
                    new AppUpdateListener(new VersionCheckTask(checker, landing.forceUpdateCallback), true, false));
            // Idling runs the success listener posted to the main thread, which sets updateInfo
            // and the forced-update state.
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(checker.updateInfo);
            assertTrue(landing.forceUpdate);
            assertTrue(landing.dialog.isShowing());
            assertEquals(landing.dialog, ShadowDialog.getLatestDialog());
            // No activity was started, so Landing does not hand off while the forced-update dialog
            // is up.
            assertEquals(null, nextStarted(landing));
        } finally {
            // Static state is reset in finally so other tests see no pending update and no
            // leftover checker.
            AppUpdateManager.setUpdateAvailable(null);
            ForceUpdateChecker.instance = null;
        }
    }
}
