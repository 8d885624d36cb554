package com.teltario.linktomyasus.zenanywhere.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.AdapterView;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.zenanywhere.service.FileTransferService;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import relayhost.RelayServer;

/** Job 40: the explorer opened from the Remote page lists, browses and changes the PC's folder through the relay. */
@RunWith(RobolectricTestRunner.class)
public class FileExploreActivityTest {
    @Rule
    public TemporaryFolder pcFolder = new TemporaryFolder();
    public RelayServer relay;
    public FileExploreActivity explorer;

    @Before
    public void openExplorer() throws Exception {
        File documents = pcFolder.newFolder("Documents");
        Files.write(new File(documents, "report.txt").toPath(), "quarterly".getBytes());
        pcFolder.newFolder("Videos");
        relay = RemoteFragmentTest.startRelay(pcFolder);
        explorer = open(relay);
    }

    @After
    public void stopRelay() throws Exception {
        relay.stop();
    }

    /** Signs in, taps file access on the hub's Remote page and opens the explorer it starts. */
    static FileExploreActivity open(RelayServer relay) throws Exception {
        relay.accounts.put("relay-user", "secret@example.com");
        RemoteFragmentTest.signIn("relay-user", "secret@example.com");
        SyncActivity hub = Robolectric.buildActivity(SyncActivity.class).setup().get();
        FileExploreActivity explorer = Robolectric.buildActivity(FileExploreActivity.class, RemoteFragmentTest.tapFileAccess(hub)).setup().get();
        RemoteFragmentTest.waitFor(() -> !explorer.awaitingRequest);
        return explorer;
    }

    static List<String> titles(List<FileExploreActivity.FileItem> items) {
        List<String> titles = new ArrayList<>();
        for (FileExploreActivity.FileItem item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    /** Taps the item at position in the list or grid, as the user does. */
    static void tap(FileExploreActivity explorer, AdapterView<?> view, int position) throws InterruptedException {
        View item = view.getAdapter().getView(position, null, view);
        view.performItemClick(item, position, position);
        RemoteFragmentTest.waitFor(() -> !explorer.awaitingRequest);
    }

    @Test
    public void theRootListsThePcFolderAndAFolderOpensInTheList() throws Exception {
        assertEquals(List.of("Documents", "Videos"), titles(explorer.folderItems));
        assertEquals(View.VISIBLE, explorer.gridViewLayout.getVisibility());

        tap(explorer, explorer.folderGridView, 0);

        assertEquals("Documents\\", explorer.currentPath);
        assertEquals(List.of("report.txt"), titles(explorer.fileItems));
        assertEquals("9", explorer.fileItems.get(0).sizeText);
        assertEquals(View.VISIBLE, explorer.pathListView.getVisibility());

        explorer.onBackPressed();
        RemoteFragmentTest.waitFor(() -> !explorer.awaitingRequest);
        assertEquals(FileExploreActivity.ROOT, explorer.currentPath);
    }

    @Test
    public void deletingTheSelectedFileRemovesItOnThePcAndRelists() throws Exception {
        tap(explorer, explorer.folderGridView, 0);
        tap(explorer, explorer.pathListView, 0);

        explorer.findViewById(R.id.asus_file_explore_toolbar_delete).performClick();
        RemoteFragmentTest.waitFor(() -> explorer.fileItems.isEmpty());

        assertTrue(explorer.fileItems.isEmpty());
        assertFalse(new File(pcFolder.getRoot(), "Documents/report.txt").exists());
    }

    @Test
    public void downloadingTheSelectedFileRunsInTheTransferServiceAndSavesItOnThePhone() throws Exception {
        tap(explorer, explorer.folderGridView, 0);
        tap(explorer, explorer.pathListView, 0);

        explorer.findViewById(R.id.asus_file_explore_toolbar_download).performClick();
        runTransferService(explorer);
        File[] saved = new File[1];
        RemoteFragmentTest.waitFor(() -> (saved[0] = find(Environment.getExternalStorageDirectory().getParentFile(), "report.txt")) != null
                && saved[0].length() == 9 && UserInfo.devicesById.isEmpty());

        assertEquals("quarterly", new String(Files.readAllBytes(saved[0].toPath())));
        assertTrue(UserInfo.devicesById.isEmpty());
    }

    @Test
    public void theExplorersDialogsRenameTheSelectedFileAndMakeANewFolderOnThePc() throws Exception {
        tap(explorer, explorer.folderGridView, 0);
        tap(explorer, explorer.pathListView, 0);

        explorer.findViewById(R.id.asus_file_explore_toolbar_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rename).performClick();
        confirm("notes.txt");
        RemoteFragmentTest.waitFor(() -> titles(explorer.fileItems).contains("notes.txt"));
        assertEquals(List.of("notes.txt"), titles(explorer.fileItems));
        assertEquals("quarterly", new String(Files.readAllBytes(new File(pcFolder.getRoot(), "Documents/notes.txt").toPath())));

        explorer.findViewById(R.id.asus_floating_new_folder_img).performClick();
        confirm("Drafts");
        RemoteFragmentTest.waitFor(() -> titles(explorer.fileItems).contains("Drafts"));
        assertTrue(new File(pcFolder.getRoot(), "Documents/Drafts").isDirectory());
    }

    /** Types name into the explorer's open input dialog and taps its confirm button. */
    static void confirm(String name) {
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.common_dialog_edit)).setText(name);
        input.findViewById(R.id.common_dialog_positive).performClick();
    }

    /** Runs FileTransferService as the explorer started it. */
    static void runTransferService(FileExploreActivity explorer) throws InterruptedException {
        Intent[] started = new Intent[1];
        RemoteFragmentTest.waitFor(() -> (started[0] = shadowOf(explorer.getApplication()).getNextStartedService()) != null
                && FileTransferService.class.getName().equals(started[0].getComponent().getClassName()));
        Robolectric.buildService(FileTransferService.class, started[0]).create().startCommand(0, 1);
    }

    @Test
    public void aPickedFileIsUploadedIntoTheOpenFolderOfThePc() throws Exception {
        tap(explorer, explorer.folderGridView, 0);
        File picked = new File(explorer.getCacheDir(), "photo.jpg");
        Files.write(picked.toPath(), "pixels".getBytes());

        explorer.onUploadClick();
        ShadowActivity.IntentForResult pick = shadowOf(explorer).getNextStartedActivityForResult();
        shadowOf(explorer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runTransferService(explorer);
        File uploaded = new File(pcFolder.getRoot(), "Documents/photo.jpg");
        RemoteFragmentTest.waitFor(() -> uploaded.length() == 6);

        assertEquals("pixels", new String(Files.readAllBytes(uploaded.toPath())));
    }

    /** A file picked while the phone is offline stays queued and is uploaded once the network is back. */
    @Test
    public void aFilePickedOfflineIsUploadedWhenTheNetworkIsBack() throws Exception {
        tap(explorer, explorer.folderGridView, 0);
        File picked = new File(explorer.getCacheDir(), "photo.jpg");
        Files.write(picked.toPath(), "pixels".getBytes());
        ConnectivityManager cm = explorer.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        explorer.onUploadClick();
        ShadowActivity.IntentForResult pick = shadowOf(explorer).getNextStartedActivityForResult();
        shadowOf(explorer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        runTransferService(explorer);
        RemoteFragmentTest.onlineAndGranted(explorer.getApplication());
        explorer.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        File uploaded = new File(pcFolder.getRoot(), "Documents/photo.jpg");
        RemoteFragmentTest.waitFor(() -> uploaded.length() == 6);

        assertEquals("pixels", new String(Files.readAllBytes(uploaded.toPath())));
    }

    @Test
    public void anImageInTheOpenFolderShowsTheThumbnailThePcSendsOverUdt() throws Exception {
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", new File(pcFolder.getRoot(), "Documents/photo.png"));
        // A PC whose UDT endpoint runs is named to the phone at the login.
        relay.stop();
        relay = RemoteFragmentTest.startRelay(pcFolder);
        relay.startDesktop();
        explorer = open(relay);

        tap(explorer, explorer.folderGridView, 0);
        RemoteFragmentTest.waitFor(() -> explorer.fileItems.get(0).thumbnail != null);

        assertEquals(List.of("photo.png", "report.txt"), titles(explorer.fileItems));
        Bitmap thumbnail = explorer.fileItems.get(0).thumbnail;
        assertEquals(List.of(96, 48), List.of(thumbnail.getWidth(), thumbnail.getHeight()));
        ImageView icon = explorer.listAdapter.getView(0, null, explorer.pathListView).findViewById(R.id.file_list_type_img);
        assertSame(thumbnail, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(null, explorer.fileItems.get(1).thumbnail);
    }

    static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File found = files[i].isDirectory() ? find(files[i], name) : files[i].getName().equals(name) ? files[i] : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFolderThatIsGoneOnThePcLeavesTheListAndSaysSo() throws Exception {
        Files.delete(new File(pcFolder.getRoot(), "Videos").toPath());

        tap(explorer, explorer.folderGridView, 1);

        assertEquals(explorer.getString(R.string.anywhere_15_18_21), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Documents", "Videos"), titles(explorer.fileItems));
        assertTrue(UserInfo.isSyncConnected);
    }
}
