/*
 * Tests what the phone does with text the paired PC shares. Type 1 puts the text on the clipboard.
 * Type 2 opens the URL at once with ACTION_VIEW. With the keyguard locked, the URL is saved in
 * preferences and opens only after ACTION_USER_PRESENT.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pchost.PairedPeer;

@RunWith(RobolectricTestRunner.class)
public class BundleHandlerTest {

    @Test
    public void thePcsTextLandsOnTheClipboardAndItsUrlOpensAtOnceOrOnceTheScreenIsUnlocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (PairedPeer pc = new PairedPeer()) {
            ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
            pc.desk.share(1, "meeting notes");
            assertTrue(PairedPeer.until(() -> clipboard.hasPrimaryClip()));
            assertEquals("meeting notes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            pc.desk.share(2, "https://example.org/a");
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.org/a", view.getDataString());

            shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
            pc.desk.share(2, "https://example.org/b");
            // While the screen is locked, the URL waits under KEY_PENDING_URL, and no activity may
            // start.
            assertTrue(PairedPeer.until(() -> !app.getSharedPreferences(BundleHandler.PREFS_PENDING_URL, 0).getString(BundleHandler.KEY_PENDING_URL, "").isEmpty()));
            assertNull(shadowOf(app).getNextStartedActivity());
            // ACTION_USER_PRESENT is the unlock broadcast that makes the saved URL open.
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            assertEquals("https://example.org/b", shadowOf(app).getNextStartedActivity().getDataString());
        }
    }
}
