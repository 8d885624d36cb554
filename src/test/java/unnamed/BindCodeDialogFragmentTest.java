package unnamed;

import static com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cloudhost.AccountCloudServer;
import cloudhost.RelayPcClient;
import pchost.FileSender;
import pchost.PcPeer;
import pchost.PhoneHost;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.ReceiveActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.ShadowJobRunner;
import com.teltario.linktomyasus.zenanywhere.ui.RemoteFragmentTest;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobRunner.class)
public class BindCodeDialogFragmentTest {
    private AccountCloudServer cloud;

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
        ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        theReceiveDialogShowsTheCodeTheRelayKeepsForThisPhone();
        String code = cloud.relay.bindings.keySet().iterator().next();
        JSONObject pc = new JSONObject().put("type", "FileTransfer").put("name", code).put("client", "pc")
                .put("bundle", new JSONObject().put("deviceName", "PC-1"));
        assertEquals(1, cloud.answer("/relay/request", pc).getInt("code"));

        NsdTransferManager manager = NsdTransferManager.getInstance(RuntimeEnvironment.getApplication());
        NSDTransferTask task = null;
        for (int i = 0; i < 300 && task == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (NSDTransferTask each : manager.transferTasks.values()) {
                task = code.equals(each.targetDeviceInfo.webSocketCode) ? each : task;
            }
        }
        assertEquals("FileTransfer", task.nsdType);
        hub.destroy();
    }

    /** From the hub's Receive tile: a PC that uses the shown code sends two files over the relay, and the dialog closes. */
    @Test
    public void aPcThatUsesTheShownCodeSendsTwoFilesAndTheDialogCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneHost.startProcess();
        cloud = AccountCloudServer.start(0);
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        RemoteFragmentTest.onlineAndGranted(app);
        ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sync.findViewById(R.id.layout_receive_item_block).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BindCodeDialogFragment dialog = (BindCodeDialogFragment) sync.getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown instanceof ReceiveFileDialog).findFirst().get();
        until(() -> BindCodeDialogFragment.BindCodeState.STATE_QR_CODE.equals(dialog.state), 30000);

        PcPeer peer = PcPeer.create();
        RelayPcClient pc = new RelayPcClient(peer, "pc");
        pc.sends = true;
        pc.useCode(cloud, dialog.bindCode);
        until(() -> pc.chosen, 30000);
        File[] files = {new File(app.getCacheDir(), "pc/plan.txt"), new File(app.getCacheDir(), "pc/photo.bin")};
        files[0].getParentFile().mkdirs();
        Files.write(files[0].toPath(), "the plan".getBytes(StandardCharsets.UTF_8));
        Files.write(files[1].toPath(), new byte[]{1, 2, 3, 0, -1});
        FileSender sender = new FileSender(peer);
        ExecutorService introducing = Executors.newSingleThreadExecutor();
        Future<Integer> status = introducing.submit(() -> sender.introduce(pc.link, 2, dialog.bindCode, 20000));
        until(status::isDone, 30000);
        introducing.shutdown();
        assertEquals(1, (int) status.get());
        until(() -> !dialog.isAdded(), 10000);

        sender.send(4, files);
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        for (File sent : files) {
            HistoryFileInfo[] listed = new HistoryFileInfo[1];
            until(() -> (listed[0] = receive.historyFiles.stream().filter(each -> sent.getName().equals(each.getFileName())).findFirst().orElse(null)) != null, 20000);
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(listed[0].getFilePath()))) {
                assertArrayEquals(Files.readAllBytes(sent.toPath()), in.readAllBytes());
            }
        }
        pc.stop();
        peer.stop();
        hub.destroy();
    }
}
