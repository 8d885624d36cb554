package com.teltario.linktomyasus.sync.ui.activity.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.app.PendingIntent;
import android.content.Intent;
import android.app.Application;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.TerminateServiceActivity;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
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
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;

import cloudhost.AccountCloudServer;
import unnamed.AccountApi;
import unnamed.Credential;
import unnamed.ForceUpdateChecker;
import unnamed.StringPool;

import static org.robolectric.Shadows.shadowOf;

/** The start-up chain: Landing, TerminateService, then Main, which walks the onboarding screens to the hub. */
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

    /** Runs the main looper past the screens' 400 ms click and resume debounce. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the button, and hands the screen's result back to the host as the system would. */
    static void tapAndReturn(Activity host, ShadowActivity.IntentForResult started, int buttonId, Consumer<Activity> shown) {
        Activity screen = Robolectric.buildActivity(screenClass(started), started.intent).setup().get();
        settle();
        shown.accept(screen);
        screen.findViewById(buttonId).performClick();
        returnResult(host, started, screen);
    }

    static Class<? extends Activity> screenClass(ShadowActivity.IntentForResult started) {
        try {
            return Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void returnResult(Activity host, ShadowActivity.IntentForResult started, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** The user grants what the screen asked for, and the screen comes back to the front. */
    static void grantRequested(ActivityController<? extends Activity> controller) {
        Activity screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
        controller.pause().resume();
        settle();
    }

    @Test
    public void aNewUserWalksTheOnboardingFromLandingToTheHub() throws Exception {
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
        Intent terminate = nextStarted(landing);
        assertEquals(TerminateServiceActivity.class.getName(), terminate.getComponent().getClassName());
        Activity terminateActivity = Robolectric.buildActivity(TerminateServiceActivity.class, terminate).setup().get();
        shown.accept(terminateActivity);
        Intent mainIntent = nextStarted(terminateActivity);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();

        tapAndReturn(main, shadowOf(main).getNextStartedActivityForResult(), R.id.button_continue, shown);
        ShadowActivity.IntentForResult basicIntro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BasicPermsIntroActivity.class.getName(), basicIntro.intent.getComponent().getClassName());
        tapAndReturn(main, basicIntro, R.id.button_ok, shown);

        // The basic check asks for the runtime permissions, then notification access, then location.
        ShadowActivity.IntentForResult basicCheck = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<BasicPermsCheckActivity> basic = Robolectric.buildActivity(BasicPermsCheckActivity.class, basicCheck.intent).setup();
        shown.accept(basic.get());
        grantRequested(basic);
        assertFalse(basic.get().isFinishing());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        basic.pause().resume();
        returnResult(main, basicCheck, basic.get());

        ShadowActivity.IntentForResult extraIntro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExtraPermsIntroActivity.class.getName(), extraIntro.intent.getComponent().getClassName());
        tapAndReturn(main, extraIntro, R.id.button_ok, shown);

        // The extra check asks for the runtime permissions, then the intro shows its mirroring row.
        ShadowActivity.IntentForResult extraCheck = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<ExtraPermsCheckActivity> extra = extraCheck(extraCheck, shown);
        grantRequested(extra);
        returnResult(main, extraCheck, extra.get());
        ShadowActivity.IntentForResult mirroringIntro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExtraPermsIntroActivity.class.getName(), mirroringIntro.intent.getComponent().getClassName());
        tapAndReturn(main, mirroringIntro, R.id.button_ok, shown);

        // It asks for screen capture, then overlay (and write settings where they are not allowed).
        extraCheck = shadowOf(main).getNextStartedActivityForResult();
        extra = extraCheck(extraCheck, shown);
        ShadowActivity.IntentForResult capture = shadowOf(extra.get()).getNextStartedActivityForResult();
        assertEquals(100, capture.requestCode);
        shadowOf(extra.get()).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        extra.pause().resume();
        returnResult(main, extraCheck, extra.get());
        extraCheck = shadowOf(main).getNextStartedActivityForResult();
        extra = extraCheck(extraCheck, shown);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(extra.get()).getNextStartedActivityForResult().intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        extra.pause().resume();
        // The host's settings allow writing already, so the check ends with every step asked.
        assertEquals(MainActivity.EXTRA_ALL_ASKED, extra.get().permissionFlags);
        returnResult(main, extraCheck, extra.get());
        return main;
    }

    static ActivityController<ExtraPermsCheckActivity> extraCheck(ShadowActivity.IntentForResult started, Consumer<Activity> shown) {
        ActivityController<ExtraPermsCheckActivity> extra = Robolectric.buildActivity(ExtraPermsCheckActivity.class, started.intent).setup();
        settle();
        shown.accept(extra.get());
        return extra;
    }

    /** The landing screen checks on top of its task, online, against a loopback account cloud. */
    static AccountCloudServer onlineCloud(Application app) throws Exception {
        // The landing screen is the task's top activity while it checks.
        ActivityManager.RecentTaskInfo top = new ActivityManager.RecentTaskInfo();
        top.topActivity = new ComponentName(app, LandingActivity.class);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(top);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(java.util.List.of(task));
        // The phone is online.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AccountCloudServer cloud = AccountCloudServer.start(0);
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        return cloud;
    }

    @Test
    public void aStoreInstallBehindTheCloudsVersionMustUpdateAndAnEqualOneGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent updateScreen = PendingIntent.getActivity(app, 0, new Intent("update"), PendingIntent.FLAG_IMMUTABLE);
        AppUpdateManager.setUpdateAvailable(new Credential(UpdateAvailability.UPDATE_AVAILABLE, 0L, 0L, null, updateScreen, null, null));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), StringPool.get(1039578262262467846L));
        AccountCloudServer cloud = onlineCloud(app);
        try {
            // The installed version is 1.0.0.1: a cloud at 1.1 requires the update.
            cloud.appVersion = "1.1.0.0";
            ForceUpdateChecker.instance = null;
            LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            assertEquals(null, nextStarted(landing));
            assertTrue(landing.forceUpdate);
            assertTrue(landing.dialog.isShowing());
            landing.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(updateScreen.getIntentSender(), shadowOf(landing).getLastIntentSenderRequest().intentSender);
            shadowOf(landing).clearNextStartedActivities();

            // The same first two parts: the screen hands off to the next step.
            cloud.appVersion = "1.0.2.0";
            ForceUpdateChecker.instance = null;
            landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            Intent next = nextStarted(landing);
            assertEquals(TerminateServiceActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(landing.forceUpdate);
        } finally {
            cloud.stop();
            System.clearProperty(AccountApi.PROPERTY_BASE_URL);
            AppUpdateManager.setUpdateAvailable(null);
            ForceUpdateChecker.instance = null;
        }
    }

    /** Builds the landing screen, whose optional update dialog shows its text and checkbox. */
    static LandingActivity optionalUpdate() throws Exception {
        ForceUpdateChecker.instance = null;
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        for (int i = 0; i < 50 && landing.permissionDialog == null; i++) {
            settle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, landing.permissionDialog.descriptionView.getVisibility());
        assertEquals(View.VISIBLE, landing.permissionDialog.checkboxRow.getVisibility());
        return landing;
    }

    @Test
    public void anOptionalUpdateStartsOnUpdateAndLaterStoresTheVersionAndGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountCloudServer cloud = onlineCloud(app);
        try {
            // Installed 1.0.0.1 from outside the store, 1.0.0.3 skipped earlier, 1.0.0.7 in the cloud.
            Preference.store.putString(app, Preference.PrefKey.LatestSkippedVersion, "1.0.0.3");
            cloud.appVersion = "1.0.0.7";
            App.inForeground = true;
            optionalUpdate().permissionDialog.positiveButton.performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

            LandingActivity landing = optionalUpdate();
            landing.permissionDialog.checkboxRow.findViewById(R.id.common_dialog_checkbox).performClick();
            assertFalse(landing.permissionDialog.positiveButton.isEnabled());
            landing.permissionDialog.negativeButton.performClick();
            assertEquals("1.0.0.7", Preference.store.getString(app, Preference.PrefKey.LatestSkippedVersion, ""));
            assertEquals(TerminateServiceActivity.class.getName(), nextStarted(landing).getComponent().getClassName());
        } finally {
            cloud.stop();
            System.clearProperty(AccountApi.PROPERTY_BASE_URL);
            ForceUpdateChecker.instance = null;
        }
    }
}
