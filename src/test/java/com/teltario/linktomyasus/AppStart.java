package com.teltario.linktomyasus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.OnboardingTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pchost.PcPeer;
import pchost.PhoneHost;

/**
 * The app's start, run by its own command (see README): launches the manifest's MAIN/LAUNCHER
 * activity through the real App, walks the onboarding to the hub as a new user would, and writes a
 * PNG screenshot of each screen under target/screens/. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private int step = 0;

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PhoneHost.startProcess();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        if (!LandingActivity.class.getName().equals(launchers.get(0).activityInfo.name)) {
            throw new AssertionError("the launcher is " + launchers.get(0).activityInfo.name);
        }
        // The onboarding, walked as a new user who taps each screen's button and grants what it asks.
        MainActivity main = OnboardingTest.walkToHub(this::screenshot);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity hub = Robolectric.buildActivity(type, intent).setup().get();
        settle(hub);
        hostServices(context);
        screenshot(hub);
        runPeer(context);
    }

    /** Writes a PNG of the activity's window under target/screens/. */
    private void screenshot(Activity activity) {
        File dir = new File("target/screens");
        dir.mkdirs();
        step++;
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screen " + step + ": " + activity.getClass().getName() + " -> " + png);
    }

    /** Creates the services the app asked to start, as the system would. */
    private static void hostServices(android.content.Context context) throws Exception {
        Intent service;
        while ((service = Shadows.shadowOf((android.app.Application) context).getNextStartedService()) != null) {
            Class<? extends android.app.Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    /**
     * The PC peer (stubs/pchost) runs the actions given as -Dpcpeer=... beside the app, while the main
     * looper runs and the services the app starts come up (see README).
     */
    private static void runPeer(android.content.Context context) throws Exception {
        String actions = System.getProperty("pcpeer", "");
        if (actions.isEmpty()) {
            return;
        }
        Thread peer = new Thread(() -> {
            try {
                PcPeer.create().run(actions);
            } catch (Exception e) {
                System.out.println("[pc-peer] " + e);
            }
        });
        peer.start();
        while (peer.isAlive()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            hostServices(context);
            Thread.sleep(100);
        }
    }

    /** Runs the main looper for a few seconds of app time, and returns the next activity the app started. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
