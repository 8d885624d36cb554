package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import pchost.PairedPeer;

@RunWith(RobolectricTestRunner.class)
public class AppRegistryTest {

    @Test
    public void thePcLaunchesAnAppByItsPackageAndAnUnknownPackageOpensItsStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Main");
        packages.addActivityIfNotPresent(chat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(chat, launcher);
        try (PairedPeer pc = new PairedPeer()) {
            pc.desk.launch("org.example.chat");
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            assertEquals(chat, shadowOf(app).getNextStartedActivity().getComponent());

            pc.desk.launch("org.example.gone");
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("org.example.gone"));
        }
    }
}
