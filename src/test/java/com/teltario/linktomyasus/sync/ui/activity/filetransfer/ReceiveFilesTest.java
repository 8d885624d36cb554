package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest.started;
import static com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.os.Looper;
import android.os.Process;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.AppRoomDatabase;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.ShadowJobRunner;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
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
import unnamed.HistoryInsertTask;
import unnamed.HistoryRepository;
import unnamed.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobRunner.class)
public class ReceiveFilesTest {
    private final PcPeer peer = PcPeer.create();
    private final ExecutorService pc = Executors.newSingleThreadExecutor();
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);

    @After
    public void stop() {
        peer.stop();
        pc.shutdownNow();
        hub.destroy();
        SendFilesTest.resetNsd();
    }

    /** The history database outlives a test: each test starts with an empty one. */
    @Before
    public void emptyHistory() {
        if (AppRoomDatabase.INSTANCE != null) {
            AppRoomDatabase.INSTANCE.close();
            AppRoomDatabase.INSTANCE = null;
        }
        RuntimeEnvironment.getApplication().deleteDatabase(HistoryRepository.DATABASE_NAME);
    }

    /** The PC introduces itself with files to send; returns its sender and the phone's prompt. */
    private Future<Integer> introduce(FileSender sender) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        // The app is in the background: the request comes as a notification, whose tap opens the prompt.
        App.inForeground = false;
        hub.create();
        until(() -> FileSender.find("FileTransfer") != null, 5000);
        Future<Integer> status = pc.submit(() -> sender.introduce("FileTransfer", 1, 20000));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        until(() -> shadowOf(notifications).getAllNotifications().size() > 0, 10000);
        Intent prompt = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(TransparentDialogActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(TransparentDialogActivity.class, prompt).setup();
        return status;
    }

    /** The PC sends its file once its request is accepted; returns the received-files screen, which lists it byte-equal. */
    private ReceiveActivity sendAndList(FileSender sender) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "pc/holiday.txt");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "sunny beach".getBytes(StandardCharsets.UTF_8));
        sender.send(4, photo);
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        HistoryFileInfo[] listed = new HistoryFileInfo[1];
        until(() -> {
            for (HistoryFileInfo each : receive.historyFiles) {
                listed[0] = each.getSessionId() == sender.session.sessionId ? each : listed[0];
            }
            return listed[0] != null;
        }, 10000);
        assertEquals("holiday.txt", listed[0].getFileName());
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(listed[0].getFilePath()))) {
            assertEquals("sunny beach", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return receive;
    }

    @Test
    public void acceptedFilesAreSavedRecordedAndListed() throws Exception {
        FileSender sender = new FileSender(peer);
        Future<Integer> status = introduce(sender);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(1, (int) status.get());

        ReceiveActivity receive = sendAndList(sender);
        until(() -> receive.historyRecycler.getChildCount() == 1, 5000);
        receive.historyRecycler.getChildAt(0).performClick();
        ReceiveFileListActivity files = Robolectric.buildActivity(ReceiveFileListActivity.class, shadowOf(receive).getNextStartedActivity()).setup().get();
        // One group holds every file received under its label, earlier sessions' too.
        assertEquals(receive.historyFiles.size(), files.historyFiles.size());
    }

    /** The PC's introduction prompt: started at once in the foreground, or opened by its notification's tap. */
    private static Intent introduction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent[] prompt = new Intent[1];
        until(() -> {
            for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                prompt[0] = shown.contentIntent == null ? prompt[0] : shadowOf(shown.contentIntent).getSavedIntent();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            prompt[0] = next != null ? next : prompt[0];
            return prompt[0] != null && prompt[0].hasExtra("INTRODUCTION_NSD_BUNDLE");
        }, 10000);
        return prompt[0];
    }

    /** Without storage access the PC asks to send a file; in the foreground the phone shows its storage prompt. */
    private Future<Integer> requestWithoutStorage(boolean foreground, FileSender sender) throws Exception {
        App.inForeground = foreground;
        hub.create();
        until(() -> FileSender.find("FileTransfer") != null, 5000);
        Future<Integer> status = pc.submit(() -> sender.introduce("FileTransfer", 1, 30000));
        if (foreground) {
            Intent prompt = started(TransparentDialogActivity.class);
            assertTrue(prompt.hasExtra("PERMISSION_NSD_BUNDLE"));
            Robolectric.buildActivity(TransparentDialogActivity.class, prompt).setup();
        }
        return status;
    }

    /** What the first notification the phone shows opens when tapped. */
    private static Intent notificationTapped() throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        until(() -> shadowOf(notifications).getAllNotifications().size() > 0, 10000);
        return shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    /**
     * Without storage access, the PC's request opens the permission screen (through the prompt's button in the
     * foreground, through the notification in the background); the screen closes once storage is allowed, and the
     * request goes on to the PC's introduction prompt, whose acceptance answers the PC.
     */
    private void storageAllowedOnThePermissionScreen(boolean foreground) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileSender sender = new FileSender(peer);
        Future<Integer> status = requestWithoutStorage(foreground, sender);
        Intent opened;
        if (foreground) {
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
            opened = started(PermissionManagerActivity.class);
        } else {
            opened = notificationTapped();
        }
        assertEquals(PermissionManagerActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PermissionManagerActivity> screen = Robolectric.buildActivity(PermissionManagerActivity.class, opened).setup();
        assertFalse(screen.get().isFinishing());

        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
        TransparentDialogActivity host = Robolectric.buildActivity(TransparentDialogActivity.class, introduction()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(1, (int) status.get());
        // The accepted request closes the prompt's screen.
        until(host::isFinishing, 5000);
        sendAndList(sender);
    }

    @Test
    public void inTheForegroundTheStoragePromptLeadsToThePermissionScreenAndThePcsFileArrives() throws Exception {
        storageAllowedOnThePermissionScreen(true);
    }

    @Test
    public void inTheBackgroundTheStorageNotificationLeadsToThePermissionScreenAndThePcsFileArrives() throws Exception {
        storageAllowedOnThePermissionScreen(false);
    }

    /**
     * The permission screen opened by the PC's request, storage allowed, opens the write settings page; once writing
     * is allowed there, the coordinator starts the open screen again, which closes and answers the PC once.
     */
    @Test
    public void writeSettingsAllowedOnItsPageBringsThePermissionScreenBackWhichAnswersThePcOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Future<Integer> status = requestWithoutStorage(false, new FileSender(peer));
        Intent opened = notificationTapped();
        ActivityController<PermissionManagerActivity> screen = Robolectric.buildActivity(PermissionManagerActivity.class, opened).setup();
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        screen.get().findViewById(R.id.item_shared_cam_modify_system).performClick();
        screen.pause();
        assertFalse(screen.get().isFinishing());

        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The screen is single-top: the coordinator's start reaches the open screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(opened.getComponent(), 0).launchMode);
        screen.newIntent(started(PermissionManagerActivity.class)).resume();
        assertTrue(screen.get().isFinishing());
        Robolectric.buildActivity(TransparentDialogActivity.class, introduction()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(1, (int) status.get());
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(sent -> "ACTION_PERMISSION_ACCEPTED".equals(sent.getAction())).count());
    }

    @Test
    public void refusingTheStoragePromptAnswersThePc() throws Exception {
        Future<Integer> status = requestWithoutStorage(true, new FileSender(peer));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertEquals(3, (int) status.get());
    }

    @Test
    public void refusedRequestAnswersThePc() throws Exception {
        Future<Integer> status = introduce(new FileSender(peer));
        // The prompt shows its text and its Refuse button.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_description).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertEquals(3, (int) status.get());
    }

    /** Two sessions received on the same earlier day share its label; the label's list holds the files of both. */
    @Test
    public void twoSessionsOfAnEarlierDayAreBothListed() throws Exception {
        HistoryRepository history = new HistoryRepository(RuntimeEnvironment.getApplication());
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        AppRoomDatabase.writeExecutor.submit(new HistoryInsertTask(history, new HistoryFileInfo(7, 1, "holiday.txt",
                "file:///sdcard/Download/holiday.txt", "1", 11, threeDaysAgo, "PC-PEER", 1))).get();
        AppRoomDatabase.writeExecutor.submit(new HistoryInsertTask(history, new HistoryFileInfo(8, 2, "notes.txt",
                "file:///sdcard/Download/notes.txt", "1", 5, threeDaysAgo, "PC-PEER", 1))).get();

        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        until(() -> receive.historyFiles.size() == 2 && receive.historyRecycler.getChildCount() == 1, 5000);
        receive.historyRecycler.getChildAt(0).performClick();
        ReceiveFileListActivity files = Robolectric.buildActivity(ReceiveFileListActivity.class, shadowOf(receive).getNextStartedActivity()).setup().get();
        assertEquals(2, files.historyFiles.size());
    }
}
