/*
 * Pairs a simulated PC over Bluetooth, has it announce a one-file session, sends part of the file,
 * then cancels from the progress notification. The exchange runs on function type 2: command 1
 * carries the session, 3 the phone's answer, 2 the data and 4 the cancel; the session id 4242 is
 * also the notification id.
 */
package com.teltario.linktomyasus.sync.filetransfer;

import static com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;

import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.connectivity.ConnectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import pchost.PcPeer;

/** File transfer over the Bluetooth link (function type 2), with the coordinator's cancel. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTransferTest {
    private final PcPeer peer = PcPeer.create();
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        peer.stop();
        hub.destroy();
    }

    @Test
    public void aTransferOverRfcommIsCancelledFromItsNotification() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The coordinator service and ConnectActivity are both brought up before the pairing.
        hub.create();
        Robolectric.buildActivity(ConnectActivity.class).setup();
        assertEquals(1, peer.pair(10000));

        FileTransferSessionInfo session = new FileTransferSessionInfo();
        session.sessionId = 4242;
        session.numOfFiles = 1;
        session.uploadPath = "";
        FileTransferInfo file = new FileTransferInfo();
        file.fileName = "notes.txt";
        // The file is declared as 10 bytes while only 4 are sent below, so the transfer is still
        // running when it is cancelled.
        file.fileSize = 10;
        session.filesInfo = new FileTransferInfo[]{file};
        peer.bluetooth.send(2, 1, FileTransferSessionInfo.getJsonString(session).getBytes(StandardCharsets.UTF_8));
        // The phone's reply on command 3 must carry 1 in its first byte before any data is sent.
        assertEquals(1, peer.bluetooth.await(2, 3, 10000).payload[0]);
        // 16 bytes: the session id 4242 as an 8-byte long, a 4-byte int 0, then the 4 bytes of
        // "half"; 8 + 4 + 4 fills the buffer exactly.
        peer.bluetooth.send(2, 2, ByteBuffer.allocate(16).putLong(4242).putInt(0).put("half".getBytes(StandardCharsets.UTF_8)).array());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Tapped once the data has been taken in, so no later progress shows the notification again.
        until(() -> shadowOf(notifications).getNotification(4242) != null
                && shadowOf(notifications).getNotification(4242).extras.getInt(Notification.EXTRA_PROGRESS) > 0, 10000);
        Notification progress = shadowOf(notifications).getNotification(4242);
        // Sending the content intent acts as the user's tap on the notification.
        progress.contentIntent.send();
        // until repeats the zero-wait await until a command 4 message from the phone appears; its
        // first byte must be 1.
        until(() -> peer.bluetooth.await(2, 4, 0) != null, 10000);
        assertEquals(1, peer.bluetooth.await(2, 4, 0).payload[0]);
        // Last, the progress notification for 4242 must be removed within the limit.
        until(() -> shadowOf(notifications).getNotification(4242) == null, 5000);
    }
}
