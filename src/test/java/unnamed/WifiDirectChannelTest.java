package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;

import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cloudhost.AccountCloudServer;
import cloudhost.RelayPcClient;
import pchost.FileReceiver;
import pchost.PcPeer;

import static com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest.until;

@RunWith(RobolectricTestRunner.class)
public class WifiDirectChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AccountCloudServer cloud = AccountCloudServer.start(0);
    private final PcPeer peer = PcPeer.create();
    private final RelayPcClient pc = new RelayPcClient(peer, "pc");
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);

    public WifiDirectChannelTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        pc.stop();
        peer.stop();
        hub.destroy();
        cloud.stop();
        System.clearProperty(AccountApi.PROPERTY_BASE_URL);
        AccountApi.instance = null;
    }

    /** The phone uses the code the PC shows, as the code input does: the relay pairs the two ends' channel sockets. */
    private NSDTransferTask useTheCode(String code) throws Exception {
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hub.create();
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "over the relay".getBytes(StandardCharsets.UTF_8));
        FileTransferInfo info = new FileTransferInfo();
        info.fileId = 1;
        info.fileSize = file.length();
        info.fileName = file.getName();
        info.setUri(Uri.fromFile(file));
        FileTransferSessionInfo session = new FileTransferSessionInfo();
        session.sessionId = 77;
        session.uploadPath = "";
        session.numOfFiles = 1;
        session.sessionTotalSize = file.length();
        session.filesInfo = new FileTransferInfo[]{info};
        AccountApi.getInstance(app).postBindCode("FileTransfer", code, GeneralUtility.buildTransferInfo(session, 2, true));
        NSDTransferTask[] task = new NSDTransferTask[1];
        until(() -> {
            for (NSDTransferTask each : NsdTransferManager.getInstance(app).transferTasks.values()) {
                task[0] = code.equals(each.targetDeviceInfo.webSocketCode) ? each : task[0];
            }
            return task[0] != null && task[0].webSocketChannel.connected;
        }, 20000);
        return task[0];
    }

    @Test
    public void aPhoneThatUsesThePcsCodeSendsItsFilesOverTheRelay() throws Exception {
        FileReceiver received = FileReceiver.attach(peer, new File(app.getCacheDir(), "pc-downloads"));
        useTheCode(pc.requestCode(cloud));
        until(() -> received.end != 0, 30000);
        assertEquals(2, received.end);
        assertEquals("over the relay", received.text(0));
    }

    @Test
    public void noHandshakeGoesOutWhileThePcIsNotOnTheRelay() throws Exception {
        String code = pc.requestCode(cloud);
        pc.stop();
        NSDTransferTask task = useTheCode(code);
        Thread.sleep(1000);
        assertFalse(task.webSocketChannel.peerReady);
    }
}
