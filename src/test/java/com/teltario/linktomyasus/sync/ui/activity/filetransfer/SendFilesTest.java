package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.sync.blegattmanager.BLEGattManager;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.syncv2.R;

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
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Semaphore;

import com.teltario.linktomyasus.zenanywhere.ui.RemoteFragmentTest;

import cloudhost.AccountCloudServer;
import cloudhost.RelayPcClient;
import pchost.BluetoothRadio;
import pchost.FileReceiver;
import pchost.PcPeer;
import pchost.PhoneHost;
import unnamed.AccountApi;
import unnamed.DeviceListFragment;
import unnamed.FileListFragment;
import unnamed.LocalBroadcastHelper;
import unnamed.NsdTransferManager;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SendFilesTest {
    private final PcPeer peer = PcPeer.create();
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);
    private final Application app = RuntimeEnvironment.getApplication();
    private final File file = new File(app.getCacheDir(), "report.bin");
    private FileReceiver received;
    private AccountCloudServer cloud;
    private RelayPcClient pc;
    private FileListFragment list;

    @After
    public void stop() throws Exception {
        peer.stop();
        hub.destroy();
        resetNsd();
        // The app's local broadcasts outlive the test: the file list no longer takes the next test's file names.
        if (list != null) {
            LocalBroadcastHelper.getInstance(app).unregisterReceiver(list.transferReceiver);
        }
        BLEGattManager.instance = null;
        if (cloud != null) {
            pc.stop();
            cloud.stop();
            System.clearProperty(AccountApi.PROPERTY_BASE_URL);
            AccountApi.instance = null;
        }
    }

    /** The app's NSD manager is a singleton holding the application it was made with: each test gets a fresh one. */
    static void resetNsd() {
        NsdTransferManager.getInstance(RuntimeEnvironment.getApplication()).stopService("FileTransfer");
        NsdTransferManager.getInstance(RuntimeEnvironment.getApplication()).stopService("TextSharing");
        NsdTransferManager.instance = null;
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void until(Check check, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** A 16 MiB file to send, and the PC (found over NSD or not), which holds its reading back until the test lets it go. */
    private void prepare(boolean overNsd) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] content = new byte[16 << 20];
        new Random(7).nextBytes(content);
        Files.write(file.toPath(), content);
        received = FileReceiver.attach(peer, new File(app.getCacheDir(), "pc-downloads"));
        received.gate = new Semaphore(0);
        hub.create();
        PhoneHost.startWorkManager();
        if (overNsd) {
            peer.advertise("FileTransfer");
        }
    }

    /** The user picks the file from the hub's Send tile. */
    private SendActivity pick() throws Exception {
        prepare(true);
        return pick(new Intent().setData(Uri.fromFile(file)));
    }

    /** From the hub's Send tile, the picker answers with picked. */
    private SendActivity pick(Intent picked) {
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.sendFile();
        Intent picker = shadowOf(sync).getNextStartedActivityForResult().intent;
        shadowOf(sync).receiveResult(picker, Activity.RESULT_OK, picked);
        return Robolectric.buildActivity(SendActivity.class, shadowOf(sync).getNextStartedActivity()).setup().get();
    }

    /** The picked file is sent to the PC chosen in the device list. */
    private SendProgressActivity send() throws Exception {
        choosePc(pick());
        return (SendProgressActivity) Robolectric.buildActivity(SendProgressActivity.class, started(SendProgressActivity.class)).setup().get();
    }

    /** Taps Send in the file list; returns the device list it opens. */
    private DeviceListFragment devices(SendActivity activity) throws Exception {
        list = (FileListFragment) current(activity);
        until(() -> list.sendButton.getVisibility() == View.VISIBLE && list.sessionInfo.filesInfo != null, 10000);
        list.sendButton.performClick();
        return (DeviceListFragment) current(activity);
    }

    /** Taps Send in the file list and the PC in the device list; returns the device list. */
    private DeviceListFragment choosePc(SendActivity activity) throws Exception {
        DeviceListFragment devices = devices(activity);
        ListView rows = devices.requireView().findViewById(R.id.lsv_main);
        until(() -> rows.getCount() > 0, 20000);
        shadowOf(rows).performItemClick(0);
        return devices;
    }

    /** The PC reads a little at a time until the progress screen has heard of the session. */
    private void readUntilSessionShown(SendProgressActivity progress) throws Exception {
        until(() -> {
            received.gate.release(4);
            return progress.sessionId != 0;
        }, 10000);
    }

    /** The next activity of the given class the app starts, waited for. */
    private Intent started(Class<?> activity) throws Exception {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(activity.getName()), 20000);
        return next[0];
    }

    @Test
    public void aFileSharedFromAnotherAppIsSent() throws Exception {
        prepare(true);
        shadowOf(app).grantPermissions(PermissionUtils.NEARBY_PERMISSIONS);
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Robolectric.buildActivity(UriActivity.class, share).setup();
        choosePc(Robolectric.buildActivity(SendActivity.class, started(SendActivity.class)).setup().get());
        received.gate.release(1 << 20);
        assertEquals(2, received.awaitEnd(30000));
        assertEquals(file.length(), received.file(0).length());
    }

    @Test
    public void pickedFileGoesToThePcChosenInTheDeviceList() throws Exception {
        SendProgressActivity progress = send();
        received.gate.release(1 << 20);
        assertEquals(2, received.awaitEnd(30000));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(received.file(0).toPath()));
        // The progress screen follows the engine to the end and closes itself.
        until(progress::isFinishing, 5000);
    }

    /** The phone online with Bluetooth on, the account cloud (and its relay) on loopback, and the PC's relay client. */
    private void cloudAndBluetooth() throws Exception {
        RemoteFragmentTest.onlineAndGranted(app);
        BluetoothAdapter.getDefaultAdapter().enable();
        cloud = AccountCloudServer.start(0);
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        // A fresh account client: an earlier test's failed requests to no cloud told it the relay was offline.
        AccountApi.instance = null;
        pc = new RelayPcClient(peer, "pc");
    }

    /**
     * Two picked files go to a PC heard only over Bluetooth LE: the phone writes its bind code to the PC's GATT
     * service, the PC uses the code at the relay, and the files go over the relay's channel.
     */
    @Test
    public void pickedFilesReachAPcFoundOnlyOverBleThroughTheRelay() throws Exception {
        prepare(false);
        File second = new File(app.getCacheDir(), "notes.txt");
        Files.write(second.toPath(), "and a note".getBytes(StandardCharsets.UTF_8));
        cloudAndBluetooth();
        pc.takeCodesOverBle(cloud);
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(second)));
        choosePc(pick(picked));
        received.gate.release(1 << 20);
        until(() -> received.end != 0, 60000);
        assertEquals(2, received.end);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(received.file(0).toPath()));
        assertEquals("and a note", received.text(1));
    }

    @Test
    public void aPcFoundOverNsdAndBleIsListedOnce() throws Exception {
        SendActivity activity = pick();
        cloudAndBluetooth();
        pc.takeCodesOverBle(cloud);
        DeviceListFragment devices = devices(activity);
        until(() -> devices.deviceMap.size() == 1 && devices.deviceMap.values().iterator().next().connectFlags == 3, 10000);
        assertEquals(1, ((ListView) devices.requireView().findViewById(R.id.lsv_main)).getCount());
    }

    /** The PC is heard over Bluetooth LE but never takes the GATT connection: its row shows why, and the list goes on. */
    @Test
    public void aPcThatNeverAnswersOverBleGetsItsHint() throws Exception {
        prepare(false);
        cloudAndBluetooth();
        peer.advertiseBle(null);
        BluetoothRadio.gattConnectTimeoutMs = 1000;
        DeviceListFragment devices = choosePc(pick(new Intent().setData(Uri.fromFile(file))));
        until(() -> StringDecoder.decode(1039677789539618054L).equals(devices.deviceStatusMap.get("PC-PEER(4A11)"))
                && !devices.deviceAdapter.isConnecting, 10000);
    }

    @Test
    public void cancellingOnTheProgressScreenStopsTheTransfer() throws Exception {
        SendProgressActivity progress = send();
        readUntilSessionShown(progress);
        progress.findViewById(R.id.imageButton_send_progress_cancel).performClick();
        received.gate.release(1 << 20);
        assertEquals(1, received.awaitEnd(30000));
        assertTrue(received.file(0).length() < file.length());
    }

    @Test
    public void aLostConnectionEndsTheSendWithAFailureNotice() throws Exception {
        SendProgressActivity progress = send();
        readUntilSessionShown(progress);
        peer.links.get(0).close();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        until(() -> shadowOf(notifications).getNotification((int) progress.sessionId) != null, 10000);
        assertEquals(app.getString(R.string.sync_15_20_9),
                shadowOf(notifications).getNotification((int) progress.sessionId).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aBusyPcIsShownOnItsRowAndNothingIsSent() throws Exception {
        peer.on(14, 1, (link, packet) -> link.send(14, 2, "{\"status\":2,\"protocolVersion\":3}".getBytes(StandardCharsets.UTF_8)));
        SendActivity activity = pick();
        DeviceListFragment devices = choosePc(activity);
        until(() -> "NoResponse".equals(devices.deviceStatusMap.get("PC-PEER(4A11)")), 10000);
        assertTrue(received.session == null && !activity.isFinishing());
    }

    static Fragment current(SendActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertNotNull(fragment);
        return fragment;
    }
}
