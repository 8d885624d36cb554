/*
 * Tests the clipboard sync that runs while screen mirroring is active. A phone copy must reach the
 * desk, and a PC copy must become the primary clip. A 13/1 packet whose JSON has no text must not
 * change the clipboard, which is checked by counting clip changes across a later text share.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import pchost.PairedPeer;

@RunWith(RobolectricTestRunner.class)
public class ClipboardMonitorTest {

    /**
     * mirroringActive is static, so resetting it keeps mirroring from appearing active in later
     * tests.
     */
    @After
    public void mirroringEnds() {
        BackgroundMonitorService.mirroringActive = false;
    }

    @Test
    public void whileMirroringRunsALocalCopyReachesThePcAndThePcsClipIsSetButAClipWithoutTextIsNot() throws Exception {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        try (PairedPeer pc = new PairedPeer()) {
            Robolectric.buildService(BackgroundMonitorService.class).create();
            // The PC has started mirroring the screen (job 28).
            BackgroundMonitorService.mirroringActive = true;
            clipboard.setPrimaryClip(ClipData.newPlainText("note", "copied on the phone"));
            assertTrue(PairedPeer.until(() -> "copied on the phone".equals(pc.desk.clip)));

            pc.desk.copy("copied on the PC");
            assertTrue(PairedPeer.until(() -> "copied on the PC".equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString())));
            // The listener is added after the PC's copy, so it counts only the changes that
            // follow.
            int[] changes = new int[1];
            clipboard.addPrimaryClipChangedListener(() -> changes[0]++);
            // Sends the textless clip straight over the first link, followed by a type-1 share.
            pc.peer.links.get(0).send(13, 1, "{}".getBytes(StandardCharsets.UTF_8));
            pc.desk.share(1, "then a text");
            assertTrue(PairedPeer.until(() -> changes[0] > 0 && "then a text".equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString())));
            // Runs the looper another 500 ms so a late change from the empty clip would still be
            // counted. Exactly one change means only the share set the clip.
            PairedPeer.until(() -> false, 500);
            assertEquals(1, changes[0]);
        }
    }
}
