/*
 * Tests that a paired PC can list, follow and launch the phone's launcher apps. install registers
 * an activity with a label and a MAIN/LAUNCHER filter in Robolectric's package manager. Each test
 * pairs a PairedPeer, whose desk sends requests over the link and records the app entries and
 * icons that come back. Package broadcasts stand for real installs and removals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import pchost.PairedPeer;

@RunWith(RobolectricTestRunner.class)
public class AppRegistryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a launcher app with its label; its main activity. */
    private ComponentName install(String packageName, String label) throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The ActivityInfo returned gets the label that the PC should see for the app.
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void thePcGetsTheLauncherAppsWithIconsAndHearsOfAnInstallAndARemoval() throws Exception {
        // Chat is installed before pairing, so it must appear in the first full list the desk
        // requests.
        install("org.example.chat", "Chat");
        try (PairedPeer pc = new PairedPeer()) {
            pc.desk.requestApps();
            assertTrue(PairedPeer.until(() -> pc.desk.apps.containsKey("org.example.chat")));
            // The label appears as a quoted JSON string in the entry's text.
            assertTrue(pc.desk.apps.get("org.example.chat").toString().contains("\"Chat\""));
            // The icon bytes must decode to a bitmap, which shows a real image format was sent.
            assertTrue(BitmapFactory.decodeByteArray(pc.desk.appIcons.get("org.example.chat"), 0, pc.desk.appIcons.get("org.example.chat").length) != null);

            install("org.example.notes", "Notes");
            // Installing into the package manager alone does not notify the app. The test sends
            // ACTION_PACKAGE_ADDED with a package: URI, as the system would.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
            assertTrue(PairedPeer.until(() -> pc.desk.apps.containsKey("org.example.notes")));
            assertTrue(pc.desk.apps.get("org.example.notes").toString().contains("\"Notes\""));
            // Chat stays registered in the package manager, so its entry has to disappear because
            // of the broadcast alone.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.chat")));
            assertTrue(PairedPeer.until(() -> !pc.desk.apps.containsKey("org.example.chat")));
        }
    }

    @Test
    public void thePcLaunchesAnAppByItsPackageAndAnUnknownPackageOpensItsStorePage() throws Exception {
        ComponentName chat = install("org.example.chat", "Chat");
        try (PairedPeer pc = new PairedPeer()) {
            pc.desk.launch("org.example.chat");
            // peek leaves the intent queued. getNextStartedActivity then consumes it, so the
            // second launch is checked on its own.
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            assertEquals(chat, shadowOf(app).getNextStartedActivity().getComponent());

            // This package is not installed, so the phone opens a VIEW intent whose data ends with
            // the package name.
            pc.desk.launch("org.example.gone");
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("org.example.gone"));
        }
    }
}
