/*
 * Drives the receive side end to end under Robolectric, with a PC peer on the test host offering a
 * file to the phone. The app is in the background, so the offer arrives as a notification. The
 * test follows that notification's intent to the confirm dialog and clicks one of its buttons.
 * introduce starts the coordinator service and returns the future of the PC's blocking introduce
 * call, so each test can read the answer the phone sent back. The accept path then sends a file
 * and follows it into the receive history and the file list screen. The peer, the PC thread and
 * the shared NSD singleton are torn down after every test.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.ShadowJobRunner;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pchost.FileSender;
import pchost.PcPeer;
import unnamed.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobRunner.class)
public class ReceiveFilesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own peer and its own PC
     * thread.
     */
    private final PcPeer peer = PcPeer.create();
    /**
     * One thread plays the PC. sender.introduce blocks there until the phone answers, while the
     * test thread drives the dialog.
     */
    private final ExecutorService pc = Executors.newSingleThreadExecutor();

    @After
    public void stop() {
        peer.stop();
        // shutdownNow interrupts an introduce call that is still waiting, so a failed test does
        // not leave it blocked.
        pc.shutdownNow();
        // Clears the NSD singleton so the next test starts with a fresh one.
        SendFilesTest.resetNsd();
    }

    /** The PC introduces itself with files to send; returns its sender and the phone's prompt. */
    private Future<Integer> introduce(FileSender sender) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the service is created.
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        // The app is in the background: the request comes as a notification, whose tap opens the prompt.
        App.inForeground = false;
        // Creating the service starts the phone's side. The next line waits up to 5 s for
        // FileSender.find to see it under "FileTransfer".
        Robolectric.buildService(CoordinatorBackgroundService.class).create();
        until(() -> FileSender.find("FileTransfer") != null, 5000);
        Future<Integer> status = pc.submit(() -> sender.introduce("FileTransfer", 1, 20000));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        until(() -> shadowOf(notifications).getAllNotifications().size() > 0, 10000);
        // The notification's content PendingIntent is unwrapped to the intent it would fire on a
        // tap. That intent must target TransparentDialogActivity.
        Intent prompt = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(TransparentDialogActivity.class.getName(), prompt.getComponent().getClassName());
        // setup runs the activity through create, start and resume, which shows the dialog that
        // ShadowDialog.getLatestDialog then returns.
        Robolectric.buildActivity(TransparentDialogActivity.class, prompt).setup();
        return status;
    }

    @Test
    public void acceptedFilesAreSavedRecordedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "pc/holiday.txt");
        // The "pc" subdirectory of the cache does not exist yet, so it must be created before the
        // write.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "sunny beach".getBytes(StandardCharsets.UTF_8));
        FileSender sender = new FileSender(peer);
        Future<Integer> status = introduce(sender);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        // get blocks until the PC thread's introduce returns. The PC reads 1 after the positive
        // button, and 3 after the negative one in the refusal test.
        assertEquals(1, (int) status.get());

        sender.send(4, photo);
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        // The history fills asynchronously, so the list is polled for up to 10 s until the one
        // received file appears.
        until(() -> receive.historyFiles.size() == 1, 10000);
        HistoryFileInfo listed = receive.historyFiles.get(0);
        assertEquals("holiday.txt", listed.getFileName());
        // The recorded path is a URI string, so the bytes are read back through the content
        // resolver to prove the file content arrived intact.
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(listed.getFilePath()))) {
            assertEquals("sunny beach", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The row exists only after the RecyclerView has laid out. Clicking it starts
        // ReceiveFileListActivity, which is built from the intent it recorded.
        until(() -> receive.historyRecycler.getChildCount() == 1, 5000);
        receive.historyRecycler.getChildAt(0).performClick();
        ReceiveFileListActivity files = Robolectric.buildActivity(ReceiveFileListActivity.class, shadowOf(receive).getNextStartedActivity()).setup().get();
        assertEquals(1, files.historyFiles.size());
    }

    @Test
    public void refusedRequestAnswersThePc() throws Exception {
        Future<Integer> status = introduce(new FileSender(peer));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertEquals(3, (int) status.get());
    }
}
