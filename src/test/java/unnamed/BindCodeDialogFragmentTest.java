/*
 * Tests the receive dialog's bind code against the account cloud server. The first test shows
 * ReceiveFileDialog and polls until the dialog reaches STATE_QR_CODE. It then checks that the
 * relay holds exactly one binding, whose key is the dialog's code. The second test starts the
 * coordinator, runs the first test as setup, then posts a PC's relay request with that code. It
 * expects NsdTransferManager to gain a transfer task for that code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cloudhost.AccountCloudServer;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


@RunWith(RobolectricTestRunner.class)
public class BindCodeDialogFragmentTest {
    private AccountCloudServer cloud;

    /**
     * Also clears the AccountApi singleton, so the next test builds one against its own base URL.
     */
    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty(AccountApi.PROPERTY_BASE_URL);
        AccountApi.instance = null;
    }

    @Test
    public void theReceiveDialogShowsTheCodeTheRelayKeepsForThisPhone() throws Exception {
        cloud = AccountCloudServer.start(0);
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BindCodeDialogFragment dialog = new ReceiveFileDialog();
        dialog.show(host.getSupportFragmentManager(), "receive");
        // Polls up to 300 rounds of 100 ms looper time plus a 100 ms sleep. Calling equals on the
        // constant tolerates a null state.
        for (int i = 0; i < 300 && !BindCodeDialogFragment.BindCodeState.STATE_QR_CODE.equals(dialog.state); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(BindCodeDialogFragment.BindCodeState.STATE_QR_CODE, dialog.state);
        assertEquals(1, cloud.relay.bindings.size());
        assertEquals(cloud.relay.bindings.keySet().iterator().next(), dialog.bindCode);
    }

    @Test
    public void aPcThatUsesTheShownCodeGetsAChannelOnThePhone() throws Exception {
        // The coordinator is created before the dialog runs, so it is in place when the PC's
        // request arrives.
        ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        // Reusing the first test also assigns cloud, so the @After method can stop it.
        theReceiveDialogShowsTheCodeTheRelayKeepsForThisPhone();
        String code = cloud.relay.bindings.keySet().iterator().next();
        JSONObject pc = new JSONObject().put("type", "FileTransfer").put("name", code).put("client", "pc")
                .put("bundle", new JSONObject().put("deviceName", "PC-1"));
        // answer sends the JSON to the server's /relay/request handler, and a code of 1 is the
        // accepted reply the test expects.
        assertEquals(1, cloud.answer("/relay/request", pc).getInt("code"));

        NsdTransferManager manager = NsdTransferManager.getInstance(RuntimeEnvironment.getApplication());
        NSDTransferTask task = null;
        for (int i = 0; i < 300 && task == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Each round rescans every task and keeps the one whose webSocketCode equals the shown
            // code.
            for (NSDTransferTask each : manager.transferTasks.values()) {
                task = code.equals(each.targetDeviceInfo.webSocketCode) ? each : task;
            }
        }
        assertEquals("FileTransfer", task.nsdType);
        hub.destroy();
    }
}
