/*
 * Browses a file tree held on another machine. A listing arrives as a Bundle holding a HashMap of
 * parallel arrays, and applyListResult turns it into FileItem rows. At ROOT the rows fill two icon
 * grids; below ROOT they fill a checkable list, and a clickable path bar is rebuilt. Clicks, long
 * clicks and the toolbar all work on viewModel.selectedIndices, which stores row positions into
 * fileItems as strings. Most actions branch on getCurrentMode: near mode sends broadcasts, remote
 * mode goes through transferManager and TransferTask objects, and offline mode returns to
 * SyncActivity. In remote mode each listing reply is matched to the latest request through
 * currentRequestId.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NavigateCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.ThumbnailCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.ThumbnailTask;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppRuntime;
import unnamed.EncodedStringLookup;
import unnamed.ShareStateObserver;
import unnamed.SyncStateObserver;
import unnamed.TransferTask;
import unnamed.PathSegmentTouchListener;
import unnamed.RelayStreamer;
import unnamed.ByteUtil;
import unnamed.StringAppender;
import unnamed.StatusConstants;
import unnamed.AccountApi;
import unnamed.FeatureGate;
import unnamed.BackgroundExecutor;
import unnamed.NameUtil;
import unnamed.StreamingPlayTask;
import unnamed.StreamingOpenTask;
import unnamed.EventLogger;
import unnamed.StringDecoder;
import unnamed.FileSizeFormatter;
import unnamed.MultiFileDownloadTask;
import unnamed.LocalBroadcastHelper;
import unnamed.ClearAllClickListener;
import unnamed.ActivityResultWorker;
import unnamed.BiTrackingManager;
import unnamed.ShareModeObserver;

/**
 * Serves as the floating menu's click listener, the navigation callback and the thumbnail
 * callback. onCreate adds this instance to AppRuntime.activityListeners, AppRuntime.syncListeners
 * and ThumbnailTask.thumbnailCallbacks, and onDestroy removes it from all three, so callbacks that
 * arrive after teardown do not reach a destroyed activity through those lists.
 */
public class FileExploreActivity extends AppCompatActivity implements AsusFloatingMenuLayout.FloatingButtonClickListener,
        NavigateCallbackInterface, ThumbnailCallbackInterface
{
    public static final int NO_FLAG = 0;

    static {
        StringDecoder.decode(1038639927872408838L);
        StringDecoder.decode(1038639841973062918L);
        StringDecoder.decode(1038639756073716998L);
    }

    /** The explorer's modes, as getCurrentMode names ShareViewModel's: the PC nearby, through the relay, none. */
    public static final String MODE_NEAR = StringDecoder.decode(1039772605237644550L);
    public static final String MODE_REMOTE = StringDecoder.decode(1039772545108102406L);
    public static final String MODE_OFFLINE = StringDecoder.decode(1039772489273527558L);
    /** The new-folder dialog's type, as CommonDialog, its watcher and its buttons read it. */
    public static final String TYPE_NEW_FOLDER = StringDecoder.decode(1039777488615460102L);
    /** The notice of a file over the size limit, as CommonDialog reads its type. */
    public static final String TYPE_SIZE_LIMIT = StringDecoder.decode(1039796923342474502L);
    /** The PC's top level, and the separator of its (Windows) paths; a folder's path ends in it. */
    public static final String ROOT = StringDecoder.decode(1039783299706211590L);
    /**
     * A single backslash, used for building paths and for lastIndexOf. Folder paths here end with
     * it, so everything up to and including the last one is the parent folder: D:\Music\a.mp3
     * gives D:\Music\.
     */
    public static final String SEPARATOR = "\\";
    /**
     * String.split reads its argument as a regular expression, where a lone backslash is an
     * unfinished escape, so splitting uses this two-character pattern that matches one backslash.
     * Trailing empty pieces are dropped, so D:\Music\ splits into the two pieces D: and Music.
     */
    public static final String SEPARATOR_PATTERN = "\\\\";

    // ==================== MVVM ====================

    public final Long largeFileLimit = 1073741824L;
    /**
     * Obtained through ViewModelProvider in onCreate, so it survives configuration changes. It
     * holds the selection as viewModel.selectedIndices, the flags multiSelect, selecting and
     * selectionLocked, pathDepth, and the LiveData values that onCreate observes.
     */
    public FileExploreViewModel viewModel;
    /**
     * Assigned as a side effect of getCurrentMode, which stores the instance it reads. It stays
     * null until that method first runs, which is why StateReceiver checks it before use.
     */
    public ShareViewModel shareViewModel;
    /**
     * Rows of the current listing in arrival order. The strings in viewModel.selectedIndices are
     * positions in this list, so clearing or reordering it without also clearing the selection
     * leaves stored positions that point at other rows or past the end.
     */
    public ArrayList<FileExploreActivity.FileItem> fileItems = new ArrayList<>();
    /**
     * At ROOT, applyListResult splits fileItems into this list and deviceItems for the two grids.
     * Both hold the same FileItem objects as fileItems, not copies, and grid clicks index into
     * these lists rather than into fileItems.
     */
    public ArrayList<FileExploreActivity.FileItem> folderItems = new ArrayList<>();
    public ArrayList<FileExploreActivity.FileItem> deviceItems = new ArrayList<>();
    // LinearLayout
    public LinearLayout structureLayout;
    public LinearLayout gridViewLayout;
    public LinearLayout fileListToolBar;
    public CheckBox selectAllCheckBox;
    // ListView
    public ListView pathListView;
    /**
     * Both grids get only a click listener in onCreate, so long-press selection exists only in
     * pathListView. Their column count is 3 in portrait and 5 otherwise; it is set in onCreate and
     * again on each configuration change.
     */
    public AnywhereFixedGridView folderGridView;
    public AnywhereFixedGridView deviceGridView;
    // Adapter
    public FileExploreActivity.FileListAdapter listAdapter;
    // TextView
    public TextView clearAllView;
    public TextView selectAllView;
    public TextView renameView;
    public TextView emptyHintView;
    public TextView statusView;
    // ImageView
    public ImageView downloadButton;
    public ImageView streamingButton;
    public AsusFloatingMenuLayout floatingMenu;
    // Setting
    public String currentPath = ROOT;
    // Value
    public AccountApi transferManager;
    public BiTrackingManager behaviorLogger;
    /**
     * Read from the launching intent. handleAction checks it once and clears it after sending the
     * first listing request through transferManager, as long as the mode is not MODE_NEAR.
     */
    public boolean fromExternal = false;
    /**
     * Also read from the launching intent. StateReceiver lets a remote-mode state broadcast
     * through only while this is true and clears it on that broadcast, so later broadcasts of the
     * same action in remote mode are ignored.
     */
    public boolean autoNavigate = false;
    public FileInfo pendingEntry = null;
    /**
     * Registered with LocalBroadcastHelper in onCreate; onDestroy unregisters it and sets the
     * field to null.
     */
    public FileExploreActivity.TransferReceiver transferReceiver;
    /**
     * Registered on the activity with RECEIVER_NOT_EXPORTED, so broadcasts sent by other apps are
     * not delivered to it; onDestroy unregisters it and nulls the field.
     */
    public FileExploreActivity.StateReceiver stateReceiver;
    /**
     * Id of the newest remote listing request, assigned by newTransferRequest. In remote mode,
     * applyListResult drops any reply whose id differs, so an answer for an earlier folder cannot
     * overwrite the folder asked for last.
     */
    public String currentRequestId = StringDecoder.decode(1039783295411244294L);
    /**
     * Carried between the two halves of applyListResult. resetState sets it to GONE and an empty
     * reply sets it to VISIBLE; the value is applied to emptyHintView after the rows are built.
     */
    public int emptyHintVisibility = View.GONE;
    /**
     * Number of folder rows in the current listing, published as viewModel.folderCountData.
     * updateCheckState subtracts it to know how many rows can be selected, and resetState zeroes
     * it before a listing is rebuilt.
     */
    public int folderCount = 0;
    /**
     * Number of rows whose size passes largeFileLimit, published as viewModel.largeFileCountData.
     * It is subtracted like folderCount because such rows get no visible check box while
     * selecting.
     */
    public int largeFileCount = 0;
    /**
     * True from newTransferRequest until the first remote reply carrying the matching id arrives.
     * Only that first reply resets the list; later replies with the same id are appended to the
     * rows already shown.
     */
    public boolean awaitingRequest = false;
    /**
     * Path of the file chosen by the last single tap. streamingListener returns at once while it
     * is null or empty, and every streaming route sends this path.
     */
    public String lastStreamPath = StringDecoder.decode(1039783291116276998L);
    /**
     * The size-limit dialog last opened by TransferReceiver. Keeping it lets a repeat broadcast
     * skip opening a second dialog while this one is still showing.
     */
    public CommonDialog pendingDialog = null;

    /**
     * Shows the bottom menu dialog when the toolbar's more button is clicked.
     */
    public View.OnClickListener toolbarMoreListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.logInfo(StringDecoder.decode(1039798018559134982L),
                    StringDecoder.decode(1039797932659789062L));
            showBottomDialog();

        }
    };

    /**
     * Routes the toolbar's back arrow through onBackPressed, so it leaves selection mode or climbs
     * one folder before it ever closes the activity.
     */
    public View.OnClickListener toolbarBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Asks the view model for the ROOT listing from any depth, skipping the level-by-level climb
     * that onBackPressed performs.
     */
    public View.OnClickListener rootListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.logInfo(StringDecoder.decode(1039797803810770182L),
                    StringDecoder.decode(1039797717911424262L));
            viewModel.navigate(ROOT);
        }
    };

    /**
     * Download action for the current selection. Near mode hands the selection to a broadcast,
     * remote mode queues one download task per selected row, and offline mode returns to
     * SyncActivity.
     */
    public View.OnClickListener downloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (MODE_NEAR.equals(getCurrentMode())) {
                // buildSelectionJson serializes the rows named by viewModel.selectedIndices. An
                // empty string means there is nothing to send, and no broadcast goes out.
                String selectedList = buildSelectionJson(FileExploreActivity.this);

                if (selectedList.length() != 0) {
                    Intent intent = new Intent(StringDecoder.decode(1039797541817765126L));
                    intent.putExtra(StringDecoder.decode(1039797425853648134L), selectedList);
                    // Sent through the application context with Context.sendBroadcast, not through
                    // LocalBroadcastHelper.
                    getApplicationContext().sendBroadcast(intent);
                    updateStatus(StringDecoder.decode(1039797361429138694L), StatusConstants.STATUS_OK);
                }
            } else if (MODE_REMOTE.equals(getCurrentMode())) {
                int count = viewModel.selectedIndices.size();

                // The size test runs only when exactly one row is selected and the select-all box
                // is INVISIBLE. With more rows, or with the box in another state, every selected
                // row is queued whatever its size.
                if (count == 1 && selectAllCheckBox.getVisibility() == View.INVISIBLE) {

                    // largeFileLimit is 1073741824 bytes, which is 1024 cubed. A size text of
                    // 2147483648 gives 2147483648 > 1073741824, so the size-limit dialog is built
                    // and the click ends. A missing or non-numeric size counts as 0 and passes.
                    if (sizeOf(
                            fileItems.get(Integer.parseInt(viewModel.selectedIndices.get(0)))
                                    .sizeText) > largeFileLimit) {
                        Logger.logDebug(StringDecoder.decode(1039797305594563846L),
                                StringDecoder.decode(1039797219695217926L) +
                                        fileItems.get(Integer.parseInt(viewModel.selectedIndices.get(0)))
                                                .sizeText);
                        CommonDialog dialog = new CommonDialog(FileExploreActivity.this,
                                new CommonDialog.Params(getResources().getString(R.string.sync_19_40),
                                        TYPE_SIZE_LIMIT,
                                        StringDecoder.decode(1039796828853193990L),
                                        getResources().getString(R.string.sync_15_45_33) +
                                                StringDecoder.decode(1039796824558226694L) +
                                                getResources()
                                                        .getString(R.string.sync_15_45_34),
                                        StringDecoder.decode(1039796815968292102L),
                                        StringDecoder.decode(1039796811673324806L),
                                        StringDecoder.decode(1039796807378357510L),
                                        null, null, null));
                        // Returning here means no task is added and transferManager.sync is not
                        // called for this click.
                        return;
                    }
                }
                String selectedList = StringDecoder.decode(1039796803083390214L);
                String selectedIndexList = StringDecoder.decode(1039796798788422918L);

                Logger.logInfo(StringDecoder.decode(1039796794493455622L),
                        StringDecoder.decode(1039796708594109702L) + count);

                // Walks the selection in the order it was built. Each entry is a row position
                // stored as a string, so Integer.parseInt turns it back into an index into
                // fileItems.
                for (int i = 0; i < count; i++) {
                    String filePath = fileItems.get(Integer.parseInt(viewModel.selectedIndices.get(i))).filePath;
                    String fileName = fileItems.get(Integer.parseInt(viewModel.selectedIndices.get(i))).title;
                    Logger.logInfo(StringDecoder.decode(1039796618399796486L),
                            StringDecoder.decode(1039796532500450566L) + filePath +
                                    StringDecoder.decode(1039796472370908422L) + fileName);
                    Logger.logDebug(StringDecoder.decode(1040065736755596550L),
                            StringDecoder.decode(1040065668036119814L) + UserInfo.sessionInfo);
                    Logger.logDebug(StringDecoder.decode(1040065487647493382L),
                            StringDecoder.decode(1040065418928016646L) + filePath +
                                    StringDecoder.decode(1040065277194095878L) + fileName);

                    // A task is recorded only while transferManager reports a connection. When
                    // disconnected, the loop still logs and updates the status for every row but
                    // queues nothing.
                    if (transferManager.isConnected()) {
                        // Keeps everything up to and including the last backslash: D:\Music\a.mp3
                        // gives D:\Music\. A path with no backslash gives lastIndexOf -1, so
                        // substring(0, 0) yields an empty folder path.
                        String folderPath = filePath.substring(0,
                                filePath.lastIndexOf(SEPARATOR) + 1);
                        TransferTask request = new TransferTask();
                        // A fresh random UUID per task is the key in UserInfo.pendingTasks, so
                        // picking the same file twice makes two separate entries rather than
                        // replacing one.
                        request.id = UUID.randomUUID().toString();
                        request.folderPath = folderPath;
                        request.fileName = fileName;
                        request.isDownload = true;
                        request.state = -1;
                        request.category = StringDecoder.decode(1040065186999782662L);
                        UserInfo.pendingTasks.put(request.id, request);
                    }
                    updateStatus(StringDecoder.decode(1039796416536333574L), StatusConstants.STATUS_OK);
                }
                // Called once after the loop, even when nothing was queued, so one sync covers
                // every task added above.
                transferManager.sync();
                // The last argument is the number of selected rows, so a three-row download
                // reports 3.
                behaviorLogger.sendEvent(112, "Explore_MultiItemDownload_BHV", 3, 1302, count);
            } else if (MODE_OFFLINE.equals(getCurrentMode())) {
                Logger.logWarning(StringDecoder.decode(1039796364996726022L),
                        StringDecoder.decode(1039796279097380102L));
                Intent intent = new Intent(FileExploreActivity.this, SyncActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes an already running SyncActivity in this task come
                // forward and closes any activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    };

    /**
     * Delete action for the current selection, split by mode like the download action. Near mode
     * broadcasts the selection JSON, remote mode gathers paths for a MultiFileDownloadTask, and
     * offline mode returns to SyncActivity.
     */
    public View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (MODE_NEAR.equals(getCurrentMode())) {
                String selectedList = buildSelectionJson(FileExploreActivity.this);

                // An empty string from buildSelectionJson skips both the event log and the
                // broadcast.
                if (selectedList.length() != 0) {
                    EventLogger.logActionEvent(FileExploreActivity.this, transferManager.accountTag,
                            StringDecoder.decode(1039795982744636678L),
                            StringDecoder.decode(1039795896845290758L));
                    Intent intent = new Intent(StringDecoder.decode(1039795810945944838L));
                    intent.putExtra(StringDecoder.decode(1039795694981827846L), selectedList);
                    getApplicationContext().sendBroadcast(intent);
                    updateStatus(StringDecoder.decode(1039795639147252998L), StatusConstants.STATUS_OK);
                }
            } else if (MODE_REMOTE.equals(getCurrentMode())) {
                int count = viewModel.selectedIndices.size();
                // One slot per selected row, filled in selection order, so filePaths[i] belongs to
                // viewModel.selectedIndices.get(i).
                String[] filePaths = new String[count];
                String selectedIndexList = StringDecoder.decode(1039795583312678150L);

                for (int i = 0; i < count; i++) {
                    String filePath = fileItems.get(Integer.parseInt(viewModel.selectedIndices.get(i))).filePath;
                    Logger.logInfo(StringDecoder.decode(1039795579017710854L),
                            StringDecoder.decode(1039795493118364934L) + filePath);
                    filePaths[i] = filePath;
                }
                EventLogger.logActionEvent(FileExploreActivity.this, transferManager.accountTag,
                        StringDecoder.decode(1039795402924051718L),
                        StringDecoder.decode(1039795317024705798L));
                // The folder path is read from the view model's LiveData rather than from
                // currentPath, and is passed alongside the selected paths.
                String path = viewModel.currentPath.getValue();

                // The task is created and its start method called only when FeatureGate.check
                // accepts transferManager. The status update after this block runs in both cases.
                if (FeatureGate.check(1040063288624237830L, StringDecoder.decode(1040063357343714566L),
                        transferManager)) {
                    BackgroundExecutor executor = AppRuntime.executor;
                    new MultiFileDownloadTask(filePaths, path).start();
                }
                updateStatus(StringDecoder.decode(1039795231125359878L), StatusConstants.STATUS_OK);
            } else if (MODE_OFFLINE.equals(getCurrentMode())) {
                Logger.logWarning(StringDecoder.decode(1039795179585752326L),
                        StringDecoder.decode(1039795093686406406L));
                Intent intent = new Intent(FileExploreActivity.this, SyncActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    };

    /**
     * Streams lastStreamPath by one of three routes chosen from UdtManager.instance:
     * StreamingOpenTask, StreamingPlayTask, or a TransferTask sent through transferManager.start.
     * The route taken also picks the event name sent at the end.
     */
    public View.OnClickListener streamingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (lastStreamPath == null || lastStreamPath.isEmpty()) {
                Logger.logVerbose(StringDecoder.decode(1039794831693401350L), StringDecoder.decode(1039794745794055430L));
                return;
            }
            EventLogger.logActionEvent(FileExploreActivity.this, transferManager.accountTag,
                    StringDecoder.decode(1039794556815494406L), StringDecoder.decode(1039794470916148486L));
            String eventName;

            if (UdtManager.instance.available) {

                // With UdtManager available, directMode selects StreamingOpenTask and its absence
                // selects StreamingPlayTask. Either task starts only while transferManager is
                // connected, but the event is sent regardless.
                if (UdtManager.instance.directMode) {
                    Logger.logDebug(StringDecoder.decode(1040061523392679174L),
                            StringDecoder.decode(1040061454673202438L) + lastStreamPath);

                    if (transferManager.isConnected()) {
                        BackgroundExecutor executor = AppRuntime.executor;
                        new StreamingOpenTask(lastStreamPath).start();
                    }
                    eventName = EncodedStringLookup.lookup(1039794299117456646L, NameUtil.normalize("Explore_Streaming"));
                } else {
                    Logger.logDebug(StringDecoder.decode(1040061720961174790L),
                            StringDecoder.decode(1040061652241698054L) + lastStreamPath);

                    if (transferManager.isConnected()) {
                        BackgroundExecutor executor = AppRuntime.executor;
                        new StreamingPlayTask(lastStreamPath).start();
                    }
                    eventName = EncodedStringLookup.lookup(1039794269052685574L, NameUtil.normalize("Explore_Streaming"));
                }
            } else {
                // Without UdtManager, the request goes straight to transferManager.start with
                // action 21, an offset of 0 and a count of 1. TransferReceiver logs an event when
                // a reply for action 21 reports failure.
                TransferTask request = new TransferTask();
                request.action = 21;
                request.sourcePath = lastStreamPath;
                request.offset = 0;
                request.count = 1;
                transferManager.start(request);
                eventName = EncodedStringLookup.lookup(1039794238987914502L, new StringBuilder().append("Explore_Streaming"));
            }
            // eventName is set on every branch above, so each click that got past the empty-path
            // check sends one event with a count of 1.
            behaviorLogger.sendEvent(112, eventName, 3, 1302, 1);
        }
    };

    /**
     * One listener serves the path list and both grids, so the branch is chosen by comparing the
     * parent's view id with each of the three views.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String tag = StringDecoder.decode(1039794208923143430L);
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(1039794123023797510L));
            StringAppender.append(builder, fileItems.get(position).title, 1039793976994909446L);
            Logger.logInfo(tag, builder.append(fileItems.get(position).sizeText).toString());

            // In the list: a tap in selection mode toggles the row. A tap on a large row during
            // multi-select only shows the size-limit dialog. Outside multi-select, a tap opens a
            // folder or single-selects a file.
            if (parent.getId() == pathListView.getId()) {

                if (viewModel.selecting) {
                    // For a folder or large row the check box is INVISIBLE while selecting, so the
                    // item's checked flag flips but updateCheckState adds nothing to the
                    // selection.
                    toggleItemSelection(FileExploreActivity.this, view, position);
                }

                // Same 1073741824-byte test as elsewhere: a 1500000000-byte row opens the dialog,
                // and a 1000-byte row does not.
                if (viewModel.multiSelect && sizeOf(fileItems.get(position).sizeText) > largeFileLimit) {
                    CommonDialog dialog = new CommonDialog(FileExploreActivity.this,
                            new CommonDialog.Params(getResources().getString(R.string.sync_19_40),
                                    TYPE_SIZE_LIMIT,
                                    StringDecoder.decode(1039793813786152198L),
                                    getResources().getString(R.string.sync_15_45_33) +
                                            StringDecoder.decode(1039793809491184902L) +
                                            getResources().getString(R.string.sync_15_45_34),
                                    StringDecoder.decode(1039793800901250310L),
                                    StringDecoder.decode(1039793796606283014L),
                                    StringDecoder.decode(1039793792311315718L),
                                    null, null, null));
                } else if (!viewModel.multiSelect) {

                    // Opening a folder drops any single selection first, because the stored
                    // positions belong to the old listing.
                    if (fileItems.get(position).isFolder) {
                        viewModel.selectedIndices.clear();
                        viewModel.navigate(fileItems.get(position).filePath);
                    } else {
                        // highlighted is set by FileListAdapter.getView on the row that holds the
                        // single selection. A tap on any other file selects it, and a tap on the
                        // highlighted one clears the selection again.
                        if (!fileItems.get(position).highlighted) {
                            viewModel.setSingleSelect(true);
                            viewModel.selectedIndices.clear();
                            // Positions are stored as strings, which is why every reader parses
                            // them back with Integer.parseInt.
                            viewModel.selectedIndices.add(Integer.toString(position));
                            // The redraw lets getView paint this row with the pressed color and
                            // mark it highlighted for the next tap.
                            listAdapter.notifyDataSetChanged();
                            lastStreamPath = fileItems.get(position).filePath;
                            String fName = fileItems.get(position).title;
                            boolean playable = false;

                            // playable becomes true only after guessContentTypeFromName returns a
                            // non-null type. For an unknown name it returns null, so startsWith
                            // throws and the catch below leaves playable false.
                            try {
                                String mimeType = URLConnection.guessContentTypeFromName(fName);
                                Logger.logInfo(StringDecoder.decode(1038640593592339718L),
                                        StringDecoder.decode(1038640507692993798L) + mimeType);
                                boolean matchesType = mimeType.startsWith(StringDecoder.decode(1038640456153386246L));
                                playable = true;

                                // A matching type prefix is not enough: the lower-cased text after
                                // the last dot must also equal one of six fixed extensions, or
                                // playable goes back to false.
                                if (matchesType) {
                                    int dotIndex = fName.lastIndexOf(StringDecoder.decode(1038640430383582470L));
                                    String extension = StringDecoder.decode(1038640421793647878L);

                                    // With no dot, extension keeps its initial value. With a dot,
                                    // the tail after the last dot is lower-cased, so Clip.AbC
                                    // gives abc.
                                    if (dotIndex != -1) {
                                        extension = fName.substring(dotIndex + 1).toLowerCase();
                                    }

                                    if (!extension.equals(StringDecoder.decode(1038640417498680582L))
                                            && !extension.equals(StringDecoder.decode(1038640400318811398L))
                                            && !extension.equals(StringDecoder.decode(1038640383138942214L))
                                            && !extension.equals(StringDecoder.decode(1038640361664105734L))
                                            && !extension.equals(StringDecoder.decode(1038640344484236550L))
                                            && !extension.equals(StringDecoder.decode(1038640327304367366L))) {
                                        playable = false;
                                    }
                                } else {
                                    playable = false;
                                }
                                Logger.logInfo(StringDecoder.decode(1038640310124498182L),
                                        StringDecoder.decode(1038640224225152262L) + playable);
                            } catch (Exception e) {
                                Logger.logException(StringDecoder.decode(1038640146915740934L),
                                        StringDecoder.decode(1038640061016395014L), e);
                            }

                            // The streaming button shows only for a playable single selection;
                            // streamingListener then streams lastStreamPath.
                            if (playable) {
                                streamingButton.setVisibility(View.VISIBLE);
                            } else {
                                streamingButton.setVisibility(View.GONE);
                            }
                        } else {
                            // Clearing a single selection also hides the streaming button.
                            viewModel.setSingleSelect(false);
                            viewModel.selectedIndices.clear();
                            listAdapter.notifyDataSetChanged();
                            streamingButton.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (parent.getId() == folderGridView.getId()) {
                // Grid entries record their own depth first, so onBackPressed and the path bar
                // treat this entry as the top of the tree below ROOT. Entering D:\ sets pathDepth
                // to 1.
                updatePathDepth(FileExploreActivity.this, folderItems.get(position).filePath);
                viewModel.navigate(folderItems.get(position).filePath);
            } else if (parent.getId() == deviceGridView.getId()) {
                updatePathDepth(FileExploreActivity.this, deviceItems.get(position).filePath);
                viewModel.navigate(deviceItems.get(position).filePath);
            } else {
                Logger.logWarning(StringDecoder.decode(1039793788016348422L),
                        StringDecoder.decode(1039793702117002502L));
                Logger.logWarning(StringDecoder.decode(1039793285505174790L),
                        StringDecoder.decode(1039793199605828870L) +
                                parent.getId());
                Logger.logWarning(StringDecoder.decode(1039793062166875398L),
                        StringDecoder.decode(1039792976267529478L) +
                                pathListView.getId());
                Logger.logWarning(StringDecoder.decode(1039792838828576006L),
                        StringDecoder.decode(1039792752929230086L) +
                                folderGridView.getId());
                Logger.logWarning(StringDecoder.decode(1039792615490276614L),
                        StringDecoder.decode(1039792529590930694L) +
                                deviceGridView.getId());
            }
        }
    };

    /**
     * A long press enters multi-select and toggles the pressed row. It returns true in every case,
     * so no ordinary click follows.
     */
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public final boolean onItemLongClick(AdapterView<?> adapterView, final View view,
                                             final int position, long index)
        {
            Logger.logInfo(StringDecoder.decode(1039804860442037510L),
                    StringDecoder.decode(1039804774542691590L));

            // While selectionLocked is set, the press is consumed without changing any selection.
            if (viewModel.selectionLocked) {
                Logger.logInfo(StringDecoder.decode(1039804697233280262L),
                        StringDecoder.decode(1039804611333934342L));
                return true;
            }

            final CheckBox checkBox = view.findViewById(R.id.file_list_check_click);

            // Coming from single-select, the one highlighted position is dropped, so multi-select
            // starts from an empty selection.
            if (!viewModel.multiSelect) {
                viewModel.selectedIndices.clear();
                viewModel.multiSelect = true;
            }
            viewModel.selecting = true;

            // notifyDataSetChanged redraws the rows later, not here, so the pressed row's check
            // box below still has the visibility it had before this press.
            listAdapter.notifyDataSetChanged();
            streamingButton.setVisibility(View.GONE);

            // On the first long press the box is still GONE. toggleItemSelection flips the item's
            // checked flag but adds no index; the index is added when the list redraws the row
            // with the box visible and checked, and getView calls updateCheckState.
            toggleItemSelection(FileExploreActivity.this, view, position);

            // When the box was already visible, the toggle updated the selection at once. If that
            // emptied the selection, all selection flags are dropped. Example: one row is
            // selected, a long press on it brings the size to 0, and multi-select ends.
            if (checkBox.getVisibility() == View.VISIBLE) {
                Logger.logInfo(StringDecoder.decode(1039775469980830982L),
                        StringDecoder.decode(1039775384081485062L) + (viewModel.selectedIndices.size() > 0));

                if (viewModel.selectedIndices.size() > 0) {
                    viewModel.setSelectMode(true);
                } else {
                    viewModel.multiSelect = false;
                    viewModel.selecting = false;
                    viewModel.selectedIndices.clear();
                    viewModel.setSelectMode(false);
                }
            } else {
                viewModel.setSelectMode(true);
            }

            // The behavior event is sent only in remote mode.
            if (MODE_REMOTE.equals(getCurrentMode())) {
                behaviorLogger.sendEvent(112, "Explore_Amount_BHV", 3, 1302, 1);
            }

            return true;
        }
    };

    /**
     * Handler for the select-all box. Checking it adds every file row below largeFileLimit that is
     * not already selected; unchecking it empties the selection.
     */
    public View.OnClickListener selectAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean isChecked = ((CheckBox) v).isChecked();
            int i;

            if (isChecked) {

                for (i = 0; i < fileItems.size(); i++) {

                    if (!fileItems.get(i).isFolder) {

                        // The contains check keeps each position from being stored twice.
                        if (!viewModel.selectedIndices.contains(Integer.toString(i))) {

                            // Rows whose size is not below largeFileLimit are left out of the
                            // selection.
                            if (sizeOf(fileItems.get(i).sizeText) < largeFileLimit) {
                                viewModel.selectedIndices.add(Integer.toString(i));
                            }
                        }
                    }
                    // checked is set on every row, folders and large files included; getView
                    // clears it again on rows whose box is hidden.
                    fileItems.get(i).checked = isChecked;
                }
            } else {
                viewModel.selectedIndices.clear();

                for (i = 0; i < fileItems.size(); i++) {
                    fileItems.get(i).checked = isChecked;
                }
            }
            // The redraw runs updateCheckState for each drawn row, which also sets the select-all
            // box from the new count.
            listAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Back works on three levels. It leaves selection mode if that is active, closes the activity
     * at ROOT, and otherwise moves one folder up. It goes straight to ROOT when the current folder
     * is the one first entered from a grid.
     */
    @Override
    public final void onBackPressed() {

        if (viewModel.selecting) {
            viewModel.multiSelect = false;
            viewModel.selecting = false;

            for (int i = 0; i < fileItems.size(); i++) {
                fileItems.get(i).checked = false;
            }
            listAdapter.notifyDataSetChanged();
            viewModel.selectedIndices.clear();
            viewModel.setSelectMode(false);
        } else if (currentPath == null || currentPath.equals(ROOT)) {
            Logger.logInfo(StringDecoder.decode(1039776217305140486L),
                    StringDecoder.decode(1039776131405794566L));
            super.onBackPressed();
        } else {
            String[] list = currentPath.split(SEPARATOR_PATTERN);

            // pathDepth is the segment count of the grid entry chosen at ROOT, so reaching that
            // depth means there is no parent left to show below ROOT. With D:\ entered, pathDepth
            // is 1 and D:\ splits into one piece, so back returns to ROOT.
            if (list.length == viewModel.pathDepth) {
                viewModel.navigate(ROOT);
            } else {
                // Rebuilds the parent from all but the last segment and keeps a trailing
                // backslash: D:\Music\Pop\ splits into D:, Music and Pop, and becomes D:\Music\.
                StringBuilder navigate = new StringBuilder(list[0] + SEPARATOR);

                for (int i = 1; i < list.length - 1; i++) {
                    navigate.append(list[i]).append(SEPARATOR);
                }
                viewModel.navigate(navigate.toString());
                Logger.logInfo(StringDecoder.decode(1039775916657429766L),
                        StringDecoder.decode(1039775830758083846L) +
                                navigate.toString());
            }
        }
    }

    /**
     * The grids keep whatever column count they were given, so it is set again here from the new
     * orientation: 3 in portrait, 5 otherwise.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(StringDecoder.decode(1039779309681593606L),
                StringDecoder.decode(1039779223782247686L));
        folderGridView
                .setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
        deviceGridView
                .setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explore);
        Logger.logInfo(StringDecoder.decode(1039780727020801286L),
                StringDecoder.decode(1039780641121455366L));

        // All three registrations are undone in onDestroy; any one left in place would keep
        // callbacks pointed at this activity.
        AppRuntime.activityListeners.add(this);
        ThumbnailTask.thumbnailCallbacks.add(this);
        AppRuntime.syncListeners.add(this);

        // Without extras, both flags keep their false defaults.
        if (getIntent().getExtras() != null) {
            fromExternal = getIntent().getExtras().getBoolean(RemoteFragment.EXTRA_FROM_EXTERNAL, false);
            autoNavigate = getIntent().getExtras().getBoolean(StringDecoder.decode(1039780516567403782L), false);
        }
        // ViewModelProvider(this) returns the view model kept in this activity's store, so after a
        // configuration change the same instance and its selection come back.
        viewModel = new ViewModelProvider(this).get(FileExploreViewModel.class);
        viewModel.selectMode.observe(this, new ShareModeObserver(this));
        viewModel.fileList.observe(this, new FileListObserver(this));
        viewModel.pendingFiles.observe(this, new PendingFileObserver(this));
        viewModel.fileListData.observe(this, new FileListDataObserver(this));

        viewModel.selectionState.observe(this, new SelectionStateObserver(this));
        viewModel.shareState.observe(this, new ShareStateObserver(this));
        viewModel.folderCountData.observe(this, new SyncStateObserver(this));

        transferManager = AccountApi.getInstance(getApplicationContext());
        behaviorLogger = BiTrackingManager.getInstance(getApplicationContext());
        emptyHintView = findViewById(R.id.asus_folder_empty_hint);
        TextView textView = findViewById(R.id.sync_main_textView_toolbar_title);
        textView.setText(UserInfo.accountToken);
        pathListView = findViewById(R.id.file_path_list_view);
        // Only the list gets a long-click listener, so multi-select can start only there.
        pathListView.setOnItemClickListener(itemClickListener);
        pathListView.setOnItemLongClickListener(itemLongClickListener);
        gridViewLayout = findViewById(R.id.grid_view_layout);
        folderGridView = findViewById(R.id.file_path_folder_grid_view);
        folderGridView
                .setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
        folderGridView.setOnItemClickListener(itemClickListener);
        deviceGridView = findViewById(R.id.file_path_device_grid_view);
        deviceGridView
                .setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
        deviceGridView.setOnItemClickListener(itemClickListener);
        ImageView morePopUp = findViewById(R.id.asus_file_explore_toolbar_more);
        morePopUp.setOnClickListener(toolbarMoreListener);
        ImageView shareToggle = findViewById(R.id.asus_file_explore_toolbar_back);
        shareToggle.setOnClickListener(toolbarBackListener);
        ImageView rootButton = findViewById(R.id.file_explore_structure_back_to_root);
        rootButton.setOnClickListener(rootListener);
        downloadButton = findViewById(R.id.asus_file_explore_toolbar_download);
        downloadButton.setOnClickListener(downloadListener);
        streamingButton = findViewById(R.id.asus_file_explore_toolbar_streaming);
        streamingButton.setOnClickListener(streamingListener);
        floatingMenu = findViewById(R.id.asus_floating_menu);
        floatingMenu.setFloatingButtonClickListener(this);
        ImageView deleteButton = findViewById(R.id.asus_file_explore_toolbar_delete);
        deleteButton.setOnClickListener(deleteListener);
        fileListToolBar = findViewById(R.id.file_list_tool_bar);
        selectAllCheckBox = findViewById(R.id.select_all_cb_click);
        selectAllCheckBox.setOnClickListener(selectAllListener);

        // Explorer results, video streaming events and one further action arrive through
        // LocalBroadcastHelper, within this process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppRuntime.ACTION_EXPLORER_RESULT);
        intentFilter.addAction(RelayStreamer.ACTION_VIDEO_STREAMING);
        intentFilter.addAction(StringDecoder.decode(1039780052710935814L));
        transferReceiver = new TransferReceiver();
        LocalBroadcastHelper.getInstance(this.getApplicationContext()).register(transferReceiver, intentFilter);

        // A second filter for state changes, registered on the activity with RECEIVER_NOT_EXPORTED
        // so that broadcasts from other apps are not delivered to it.
        intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(1039779825077669126L));
        intentFilter.addAction(StringDecoder.decode(1039779588854467846L));
        intentFilter.addAction(StringDecoder.decode(1039779468595383558L));
        stateReceiver = new StateReceiver();
        registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // The first listing is requested only after both receivers are registered, so a prompt
        // reply broadcast is not missed.
        viewModel.navigate(currentPath);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug(StringDecoder.decode(1039774649642077446L),
                StringDecoder.decode(1039774563742731526L));

        // Each receiver is unregistered at most once. A failure is logged instead of stopping
        // teardown, and the finally block nulls the field either way.
        if (transferReceiver != null) {

            try {
                LocalBroadcastHelper.getInstance(this.getApplicationContext()).unregister(transferReceiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1039774520793058566L),
                        StringDecoder.decode(1039774434893712646L), e);
            } finally {
                transferReceiver = null;
            }
        }

        if (stateReceiver != null) {

            try {
                unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1039774336109464838L),
                        StringDecoder.decode(1039774250210118918L), e);
            } finally {
                stateReceiver = null;
            }
        }

        // Adapters are detached before the lists are cleared, so the views do not read rows that
        // are being emptied.
        if (pathListView != null) {
            pathListView.setAdapter(null);
            listAdapter = null;
            fileItems.clear();
        }

        if (folderGridView != null) {
            folderGridView.setAdapter(null);
            folderItems.clear();
        }

        if (deviceGridView != null) {
            deviceGridView.setAdapter(null);
            deviceItems.clear();
        }
        // Removing this instance from the shared lists stops later navigation and thumbnail
        // callbacks from reaching a destroyed activity.
        AppRuntime.activityListeners.remove(this);
        AppRuntime.syncListeners.remove(this);
        ThumbnailTask.thumbnailCallbacks.remove(this);

        if (MODE_REMOTE.equals(getCurrentMode())) {
            behaviorLogger.sendEvent(112, "Eplore_Exit", 3, 1302, 1);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.logDebug(StringDecoder.decode(1039774890160246022L),
                StringDecoder.decode(1039774804260900102L));
        EventLogger.logEvent(StringDecoder.decode(1039774769901161734L),
                StringDecoder.decode(1039774684001815814L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1039775289592204550L),
                StringDecoder.decode(1039775203692858630L));
        // Refreshes the status line with the current mode and the normal state each time the
        // activity comes to the front.
        updateStatus(getCurrentMode(), StatusConstants.STATUS_NORMAL);

        // UserInfo.isFirstRun is set by StateReceiver on one of its actions. Clearing it before
        // starting SyncActivity makes the redirect happen once, not on every later resume.
        if (UserInfo.isFirstRun) {
            Logger.logInfo(StringDecoder.decode(1039775165038152966L),
                    StringDecoder.decode(1039775079138807046L));
            UserInfo.isFirstRun = false;
            Intent intent = new Intent(FileExploreActivity.this, SyncActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Builds a full-width dialog pinned to the bottom of the window with its own animation style,
     * then wires its three entries to listeners that each receive the dialog.
     */
    private void showBottomDialog() {
        final Dialog dialog = new Dialog(this, R.style.AsusFileBottomDialog);
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.asus_bottom_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AsusFileBottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.show();
        clearAllView = dialog.findViewById(R.id.dialog_clear_all);
        selectAllView = dialog.findViewById(R.id.dialog_select_all);
        renameView = dialog.findViewById(R.id.dialog_rename);

        // Select all and clear all only show in multi-select; rename needs exactly one selected item
        if (null != renameView && null != selectAllView && null != clearAllView) {
            selectAllView.setVisibility(viewModel.multiSelect ? View.VISIBLE : View.GONE);
            clearAllView.setVisibility(viewModel.multiSelect ? View.VISIBLE : View.GONE);
            renameView.setVisibility(viewModel.selectedIndices.size() == 1 ? View.VISIBLE : View.GONE);
        }

        ClearAllClickListener cancelClickListener = new ClearAllClickListener(this, dialog);
        clearAllView.setOnClickListener(cancelClickListener);

        SelectSmallFilesListener okClickListener = new SelectSmallFilesListener(this, dialog);
        selectAllView.setOnClickListener(okClickListener);

        RenameClickListener renameClickListener = new RenameClickListener(this, dialog);
        renameView.setOnClickListener(renameClickListener);
    }

    /**
     * The navigation callback's route into applyListResult; StateReceiver reaches the same method
     * with broadcast bundles.
     */
    @Override
    public final void onNavigate(Bundle data) {
        applyListResult(data);
    }

    /**
     * Turns one listing reply into rows and views. The Bundle holds a HashMap of parallel arrays:
     * names, paths, folder flags and sizes at the same index, plus a row count. At ROOT the rows
     * fill the two grids, elsewhere they fill the list, and the path bar is rebuilt afterward.
     */
    public final void applyListResult(final Bundle data) {
        final HashMap map = (HashMap) data.getSerializable(StringDecoder.decode(1039782990468566278L));

        // A reply without the map only shows a toast and logs; the rows, views and path bar stay
        // as they were.
        if (map == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.anywhere_15_18_21), Toast.LENGTH_LONG).show();

            Logger.logWarning(StringDecoder.decode(1039782951813860614L),
                    StringDecoder.decode(1039782865914514694L));
            EventLogger.logEvent(StringDecoder.decode(1039782668346019078L),
                    StringDecoder.decode(1039782582446673158L));
        } else {
            Logger.logInfo(StringDecoder.decode(1039782513727196422L),
                    StringDecoder.decode(1039782427827850502L) + currentPath);

            // Views and LiveData values change inside, and LiveData.setValue must run on the main
            // thread, so the whole update is posted with runOnUiThread. runOnUiThread runs it at
            // once when already on that thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A reply to another request skips the list update but still redraws the path bar
                    listUpdate:
                    synchronized (FileExploreActivity.this) {
                        // This labeled block holds the activity's monitor, the same lock
                        // onThumbnailsLoaded takes while scanning fileItems, so thumbnails are
                        // never matched against a list that is being cleared and refilled.
                        Logger.logInfo(StringDecoder.decode(1039782294683864326L),
                                StringDecoder.decode(1039782208784518406L) +
                                        getCurrentMode());
                        // requestId keeps this default unless the map carries an id, and the
                        // comparisons below use whichever value results.
                        String requestId = StringDecoder.decode(1039782058460663046L);

                        if (MODE_REMOTE.equals(getCurrentMode())) {

                            if (map.get(StringDecoder.decode(1039782024100924678L)) != null) {
                                requestId = map.get(AppRuntime.LIST_ID)
                                        .toString();
                            }

                            // The first reply carrying the current id clears the old rows and
                            // selection. A later reply with the same id finds awaitingRequest
                            // false, skips resetState, and appends its rows to those already
                            // listed.
                            if (awaitingRequest && currentRequestId.equals(requestId)) {
                                awaitingRequest = false;
                                resetState();
                            } else if (!currentRequestId.equals(requestId)) {
                                Logger.logVerbose(StringDecoder.decode(1039781929611644166L),
                                        StringDecoder.decode(1039781843712298246L) +
                                                currentRequestId +
                                                StringDecoder.decode(1039781650438769926L) + requestId);
                                break listUpdate;
                            }
                        } else {
                            // Outside remote mode there is no request id to match, and every reply
                            // replaces the list.
                            resetState();
                        }

                        // A row count of 0 skips building rows and shows the empty hint.
                        if (Integer.parseInt(map.get(StringDecoder.decode(1039781586014260486L)).toString()) != 0) {
                            emptyHintVisibility = View.GONE;
                            String rtType = StringDecoder.decode(1039781547359554822L);
                            String[] fnList = (String[]) map.get(StringDecoder.decode(1039781543064587526L));
                            String[] pathList = (String[]) map.get(StringDecoder.decode(1039781504409881862L));
                            boolean[] isDirList = (boolean[]) map.get(StringDecoder.decode(1039781431395437830L));
                            Long[] sizeListLong = (Long[]) map.get(StringDecoder.decode(1039781362675961094L));
                            String[] sizeList;

                            // Sizes come in one of two forms. A Long array is turned into decimal
                            // strings, so 2048L becomes 2048. Otherwise one object's text form is
                            // cleaned with two replaceAll calls, split into pieces and trimmed.
                            // With neither, sizeList is empty.
                            if (sizeListLong != null && sizeListLong.length > 0) {
                                sizeList = new String[sizeListLong.length];

                                for (int i = 0; i < sizeListLong.length; ++i) {
                                    sizeList[i] = Long.toString(sizeListLong[i]);
                                }
                            } else if (map.containsKey(StringDecoder.decode(1039781324021255430L)) &&
                                    map.get(StringDecoder.decode(1039781276776615174L)) != null) {
                                Object obj = map.get(StringDecoder.decode(1039781229531974918L));
                                String sizeRT = null;

                                if (obj != null) {
                                    sizeRT = obj.toString();
                                    sizeRT = sizeRT.replaceAll(StringDecoder.decode(1039781092093021446L),
                                            StringDecoder.decode(1039781079208119558L))
                                            .replaceAll(StringDecoder.decode(1039781074913152262L),
                                                    StringDecoder.decode(1039781062028250374L));
                                    String[] sizeListStr = sizeRT.split(StringDecoder.decode(1039781057733283078L));
                                    sizeList = new String[sizeListStr.length];

                                    for (int i = 0; i < sizeListStr.length; ++i) {
                                        sizeList[i] = sizeListStr[i].trim();
                                    }
                                } else {
                                    sizeList = new String[0];
                                }
                            } else {
                                sizeList = new String[0];
                            }

                            // fnList sets the row count. pathList and isDirList must be at least
                            // as long, and so must sizeList whenever it is not empty, since all
                            // are read at index i.
                            for (int i = 0; i < fnList.length; i++) {

                                if (isDirList[i]) {
                                    folderCount++;
                                }

                                // With no size list, every row gets the same fixed size text
                                // instead of a number.
                                if (sizeList.length == 0) {
                                    fileItems.add(new FileItem(fnList[i], pathList[i], isDirList[i],
                                            StringDecoder.decode(1039781182287334662L)));
                                } else {
                                    fileItems.add(new FileItem(fnList[i], pathList[i], isDirList[i],
                                            sizeList[i]));

                                    // An empty or non-numeric size counts as 0. Items over the
                                    // limit add to largeFileCount, which the select-all check
                                    // subtracts.
                                    if (sizeOf(sizeList[i]) > largeFileLimit) {
                                        largeFileCount++;
                                    }
                                }
                            }
                            // Publishing the counts lets updateCheckState read them back from the
                            // view model when it sets the select-all box.
                            viewModel.folderCountData.setValue(folderCount);
                            viewModel.largeFileCountData.setValue(largeFileCount);
                        } else {
                            emptyHintVisibility = View.VISIBLE;
                        }

                        emptyHintView.setVisibility(emptyHintVisibility);

                        // currentPath decides the layout. At ROOT the rows are split over two
                        // grids and the list is hidden; anywhere else the list is shown and the
                        // grids are hidden.
                        if (currentPath.equals(ROOT)) {
                            folderItems.clear();
                            deviceItems.clear();

                            for (FileExploreActivity.FileItem item : fileItems) {

                                // A row goes to the device grid when its title contains one fixed
                                // marker string, and to the folder grid otherwise.
                                if (item.title.contains(StringDecoder.decode(1039781130747727110L))) {
                                    deviceItems.add(item);
                                } else {
                                    folderItems.add(item);
                                }
                            }
                            // New adapters are built for each ROOT listing, since both lists were
                            // just refilled.
                            FileExploreActivity.DeviceGridAdapter folderGridAdapter =
                                    new FileExploreActivity.DeviceGridAdapter(FileExploreActivity.this, folderItems);
                            folderGridView.setAdapter(folderGridAdapter);
                            FileExploreActivity.DeviceGridAdapter deviceGridAdapter =
                                    new FileExploreActivity.DeviceGridAdapter(FileExploreActivity.this, deviceItems);
                            deviceGridView.setAdapter(deviceGridAdapter);
                            gridViewLayout.setVisibility(View.VISIBLE);
                            pathListView.setVisibility(View.GONE);
                        } else {

                            if (MODE_REMOTE.equals(getCurrentMode())) {

                                // viewModel.currentPath still holds the previous path here,
                                // because it is updated only after this block. A new path answered
                                // by the current request gets a new adapter. A reply for the path
                                // already shown only refreshes the adapter, which reads the same
                                // fileItems list.
                                if (!viewModel.currentPath.getValue()
                                        .equals(currentPath) && currentRequestId.equals(requestId)) {
                                    listAdapter = new FileExploreActivity.FileListAdapter(FileExploreActivity.this, fileItems);
                                    pathListView.setAdapter(listAdapter);
                                } else {
                                    listAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // In the other modes each reply gets a fresh adapter over
                                // fileItems.
                                listAdapter = new FileExploreActivity.FileListAdapter(FileExploreActivity.this, fileItems);
                                pathListView.setAdapter(listAdapter);
                            }
                            pathListView.setVisibility(View.VISIBLE);
                            gridViewLayout.setVisibility(View.GONE);
                        }
                        // Recorded last, so the comparison above saw the path from before this
                        // reply.
                        viewModel.currentPath.setValue(currentPath);
                    }

                    // The path bar is rebuilt from scratch each time, outside the lock.
                    String value = currentPath;
                    Logger.logInfo(StringDecoder.decode(1039781049143348486L),
                            StringDecoder.decode(1039780963244002566L) + value);
                    structureLayout = findViewById(R.id.file_structure_layout);
                    structureLayout.removeAllViews();

                    // At ROOT, pathDepth goes back to 0 and the bar shows one label tagged 0
                    // instead of path segments.
                    if (value.equals(ROOT)) {
                        viewModel.pathDepth = 0;
                        TextView newTextView = new TextView(FileExploreActivity.this);
                        newTextView.setTag(viewModel.pathDepth);
                        newTextView.setText(getResources().getString(R.string.anywhere_15_18_9));
                        newTextView.setTextColor(getResources().getColor(R.color.anywhere_asus_word_blue_2, null));
                        newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        structureLayout.addView(newTextView);
                    } else {
                        String[] pathArray = value.split(SEPARATOR_PATTERN);
                        final int structureSize = pathArray.length;
                        int i;

                        // Labels start at segment pathDepth - 1, the grid entry, so nothing above
                        // it is shown. With pathDepth 2 and D:\Music\Pop\, the bar shows Music and
                        // then Pop, and each later label is prefixed by a fixed separator string.
                        for (i = viewModel.pathDepth - 1; i < structureSize; ++i) {
                            TextView newTextView = new TextView(FileExploreActivity.this);
                            newTextView.setId(R.id.file_structure_txv);
                            newTextView.setTag(i);
                            newTextView
                                    .setText(i == viewModel.pathDepth - 1 ? pathArray[i] : StringDecoder
                                            .decode(1039780744200670470L) + pathArray[i]);
                            structureLayout.addView(newTextView);
                            newTextView.setTextColor(getResources().getColor(R.color.anywhere_asus_word_blue_2, null));
                            newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                            // Each label's tag is its segment index, and its touch listener
                            // receives the label, the segment count and the whole segment array.
                            newTextView.setOnTouchListener(
                                    new PathSegmentTouchListener(FileExploreActivity.this, newTextView, structureSize, pathArray));
                        }
                    }

                    // The floating menu is closed and hidden at ROOT, and shown in every folder
                    // below it.
                    if (currentPath != null && currentPath.equals(ROOT)) {
                        floatingMenu.hideMenu();
                        floatingMenu.setVisibility(View.GONE);
                    } else {
                        floatingMenu.setVisibility(View.VISIBLE);
                    }
                    EventLogger.logEvent(StringDecoder.decode(1039805040830663942L),
                            StringDecoder.decode(1039804954931318022L));
                }
            });
        }
    }

    /**
     * Opens the system picker for openable content of any type, with multiple choice allowed. The
     * pick comes back in onActivityResult under request code 259.
     */
    @Override
    public final void onUploadClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 259);
    }

    /**
     * Builds a CommonDialog of TYPE_NEW_FOLDER and hands it the current mode, the view model and
     * transferManager; the dialog object is not kept here.
     */
    @Override
    public final void onNewFolderClick() {
        CommonDialog dialog = new CommonDialog(FileExploreActivity.this,
                new CommonDialog.Params(getResources().getString(R.string.anywhere_15_18_15),
                        TYPE_NEW_FOLDER,
                        StringDecoder.decode(1039777441370819846L),
                        StringDecoder.decode(1039777437075852550L),
                        getCurrentMode(),
                        StringDecoder.decode(1039777432780885254L),
                        StringDecoder.decode(1039777428485917958L),
                        null,
                        viewModel,
                        transferManager));
    }

    @Override
    public final void onActivityResult(int request, int result, @Nullable Intent data) {
        super.onActivityResult(request, result, data);
        Logger.logDebug(StringDecoder.decode(1039774121361100038L),
                StringDecoder.decode(1039774035461754118L) + request +
                        StringDecoder.decode(1039773898022800646L) + result);

        // A cancelled pick, or one returning no data, is handled only by the super call above.
        if (request == 259 && result == Activity.RESULT_OK && data != null) {
            String currentMode = getCurrentMode();

            // Near mode builds a JSON list of the picked files and broadcasts it. Each entry
            // carries the content URI, the display name, the target folder and the size.
            if (MODE_NEAR.equals(currentMode)) {

                try {
                    Logger.logInfo(StringDecoder.decode(1039770393329487110L),
                            StringDecoder.decode(1039770307430141190L));

                    String folderPath;

                    // An empty currentPath ends the upload with a warning. One fixed path value is
                    // swapped for another target folder, and any other path supplies its own
                    // folder.
                    if (currentPath.length() == 0 || currentPath.equals(StringDecoder.decode(1039770225825762566L))) {

                        if (currentPath.equals(StringDecoder.decode(1039770169991187718L))) {
                            folderPath = StringDecoder.decode(1039770122746547462L);
                        } else {
                            Logger.logWarning(StringDecoder.decode(1039770084091841798L),
                                    StringDecoder.decode(1039769998192495878L));
                            return;
                        }
                    } else {
                        // Everything through the last backslash. For a folder path like D:\Music\
                        // that is the path itself, since the backslash is its last character.
                        folderPath = currentPath.substring(0, currentPath.lastIndexOf(SEPARATOR) + 1);
                    }
                    int count;
                    JSONArray clipList = null;
                    String fName;
                    Uri uri;
                    String size;

                    // A multiple pick arrives as ClipData. A single pick may arrive only through
                    // data.getData, which the else branch handles.
                    if (data.getClipData() != null) {
                        clipList = new JSONArray();
                        // ignored turns true at the first oversized item. Passing it to
                        // checkSizeLimit afterward stops that method from sending its notice
                        // again, so one pick produces at most one notice.
                        boolean ignored = false;
                        int i;

                        for (i = 0, count = 0; i < data.getClipData().getItemCount(); ++i) {
                            uri = data.getClipData().getItemAt(i).getUri();

                            if (uri != null) {

                                try {
                                    // The size is read with ByteUtil, while checkSizeLimit
                                    // measures the same URI again with GeneralUtility.
                                    size = String.valueOf(ByteUtil.getSize(this, uri));
                                    fName = ByteUtil.getName(this, uri);

                                    if (checkSizeLimit(uri, ignored)) {
                                        ignored = true;
                                    } else {
                                        JSONObject clipItem = new JSONObject();
                                        Logger.logInfo(StringDecoder.decode(1039769822098836742L),
                                                StringDecoder.decode(1039769736199490822L) +
                                                        folderPath + StringDecoder.decode(1039769684659883270L) + uri +
                                                        StringDecoder.decode(1039769628825308422L) + fName +
                                                        StringDecoder.decode(1039769572990733574L) + size);
                                        clipItem.put(StringDecoder.decode(1039769525746093318L), uri.toString());
                                        clipItem.put(StringDecoder.decode(1039769465616551174L), fName);
                                        clipItem.put(StringDecoder.decode(1039769422666878214L), folderPath);
                                        clipItem.put(StringDecoder.decode(1039769384012172550L), size);
                                        // Items go in at count, not i, so skipped or failed items
                                        // leave no gaps. With three picks where the middle one is
                                        // too large, the other two land at indexes 0 and 1.
                                        clipList.put(count, clipItem);
                                        ++count;
                                    }
                                } catch (Exception e) {
                                    // A failure on one item is logged, and the loop goes on to the
                                    // next.
                                    Logger.logException(StringDecoder.decode(1039769332472564998L),
                                            StringDecoder.decode(1039769246573219078L), e);
                                }
                            } else {
                                Logger.logWarning(StringDecoder.decode(1039769113429232902L),
                                        StringDecoder.decode(1039769027529886982L));
                            }
                        }
                    } else {
                        uri = data.getData();

                        if (uri != null) {

                            try {
                                size = String.valueOf(ByteUtil.getSize(this, uri));
                                fName = ByteUtil.getName(this, uri);

                                if (!checkSizeLimit(uri, false)) {
                                    JSONObject clipItem = new JSONObject();
                                    Logger.logInfo(StringDecoder.decode(1039768868616097030L),
                                            StringDecoder.decode(1039768782716751110L) +
                                                    folderPath + StringDecoder.decode(1039768731177143558L) + uri +
                                                    StringDecoder.decode(1039768675342568710L) + fName +
                                                    StringDecoder.decode(1039768619507993862L) + size);
                                    clipItem.put(StringDecoder.decode(1039768572263353606L), uri.toString());
                                    clipItem.put(StringDecoder.decode(1038642612226968838L), fName);
                                    clipItem.put(StringDecoder.decode(1038642569277295878L), folderPath);
                                    clipItem.put(StringDecoder.decode(1038642530622590214L), size);
                                    // For a single pick the array is created only when the file
                                    // fits, so an oversized single file leaves clipList null and
                                    // nothing is broadcast. A ClipData pick always has an array,
                                    // even an empty one.
                                    clipList = new JSONArray();
                                    clipList.put(0, clipItem);
                                }
                            } catch (JSONException e) {
                                Logger.logException(StringDecoder.decode(1038642479082982662L),
                                        StringDecoder.decode(1038642393183636742L), e);
                            }
                        } else {
                            Logger.logWarning(StringDecoder.decode(1038642260039650566L),
                                    StringDecoder.decode(1038642174140304646L));
                        }
                    }

                    // The array is wrapped in one JSON object and sent as its string form in an
                    // ordinary broadcast.
                    if (clipList != null) {
                        JSONObject dList = new JSONObject();
                        dList.put(StringDecoder.decode(1038642015226514694L), clipList);
                        Intent intent = new Intent(StringDecoder.decode(1038641950802005254L));
                        intent.putExtra(StringDecoder.decode(1038641834837888262L), dList.toString());
                        getApplicationContext().sendBroadcast(intent);
                        updateStatus(StringDecoder.decode(1038641779003313414L), StatusConstants.STATUS_OK);
                    }
                } catch (JSONException e) {
                    Logger.logException(StringDecoder.decode(1038641753233509638L),
                            StringDecoder.decode(1038641667334163718L), e);
                }
            } else if (MODE_REMOTE.equals(currentMode)) {
                // Remote mode hands the whole result intent to ActivityResultWorker and does
                // nothing else here.
                new ActivityResultWorker(this, data).start();

            } else if (MODE_OFFLINE.equals(currentMode)) {
                Logger.logWarning(StringDecoder.decode(1039773751993912582L), StringDecoder.decode(1039773666094566662L));
                Intent intent = new Intent(FileExploreActivity.this, SyncActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true when GeneralUtility reports the URI's size above largeFileLimit, 1073741824
     * bytes. A too-large file also sends one local notice, unless isAbove says a notice was
     * already sent for this pick.
     */
    public final boolean checkSizeLimit(Uri uri, boolean isAbove) {

        if (GeneralUtility.getFileSize(getApplicationContext(), uri) > largeFileLimit) {

            if (!isAbove) {
                Logger.logDebug(StringDecoder.decode(1039773416986463494L),
                        StringDecoder.decode(1039773331087117574L));
                Intent addIntent = new Intent(StringDecoder.decode(1039773112043785478L));
                addIntent.putExtra(StringDecoder.decode(1039772884410518790L),
                        StringDecoder.decode(1039772824280976646L));
                LocalBroadcastHelper.getInstance(getApplicationContext()).sendSync(addIntent);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the rows, the selection and its flags, the empty hint and both counters before a new
     * listing is filled in. folderItems and deviceItems are left for the ROOT branch of
     * applyListResult to clear.
     */
    public final void resetState() {
        viewModel.multiSelect = false;
        viewModel.selecting = false;
        viewModel.selectedIndices.clear();
        viewModel.setSelectMode(false);
        viewModel.setSingleSelect(false);
        fileItems.clear();
        emptyHintVisibility = View.GONE;
        folderCount = 0;
        largeFileCount = 0;
    }

    /**
     * Flips the row's checked flag and its box, then lets updateCheckState adjust the selection,
     * which it does only when the box is VISIBLE.
     */
    public static void toggleItemSelection(FileExploreActivity activity, View convertView, int position) {
        CheckBox checkBox = convertView.findViewById(R.id.file_list_check_click);
        boolean isCheck = activity.fileItems.get(position).checked;
        activity.fileItems.get(position).checked = !isCheck;
        checkBox.setChecked(activity.fileItems.get(position).checked);
        activity.updateCheckState(checkBox, position);

        for (String m : activity.viewModel.selectedIndices) {
            Logger.logInfo(StringDecoder.decode(1039776483593112838L),
                    StringDecoder.decode(1039776397693766918L) + m);
        }
    }

    /**
     * Brings viewModel.selectedIndices in line with one box, and sets the select-all box when
     * every selectable row is chosen. Example: 10 rows with 3 folders and 1 large file leave 6
     * selectable, so the box is checked once 6 positions are stored. Hidden boxes change nothing.
     */
    public final void updateCheckState(final CheckBox checkBox, final int position) {

        if (checkBox.getVisibility() == View.VISIBLE) {

            // The contains checks keep the list free of duplicates and make repeat calls for the
            // same row harmless; getView calls this for each drawn row.
            if (checkBox.isChecked() && !viewModel.selectedIndices.contains(Integer.toString(position))) {
                viewModel.selectedIndices.add(Integer.toString(position));
            } else if (!checkBox.isChecked() && viewModel.selectedIndices.contains(Integer.toString(position))) {
                viewModel.selectedIndices.remove(Integer.toString(position));
            }
            selectAllCheckBox.setChecked(
                    viewModel.selectedIndices.size() == fileItems.size() - viewModel.folderCountData.getValue() -
                            viewModel.largeFileCountData.getValue());
            Logger.logInfo(StringDecoder.decode(1039775689024163078L),
                    StringDecoder.decode(1039775603124817158L) +
                            viewModel.selectedIndices.size());
        }
    }

    /**
     * Each call starts its own Thread, which builds the status text and then switches to the UI
     * thread. There, a SharedPreferences boolean decides whether statusView is shown or hidden; it
     * defaults to false, so the line stays hidden until that flag is set. Exceptions are
     * swallowed.
     */
    public final void updateStatus(final String mode, final String state) {
        final AppCompatActivity activity = this;
        new Thread() {

            @Override
            public void run() {
                super.run();

                try {

                    if (statusView == null) {

                        try {
                            statusView = findViewById(R.id.asus_file_explore_toolbar_status);
                        } catch (Exception e) {
                        }
                    }

                    if (statusView != null) {
                        String status;

                        // STATUS_OK fills the first slot and STATUS_ERROR the second, with
                        // STATUS_NORMAL in the other slot; any other state gives STATUS_NORMAL in
                        // both. The pair is then formatted together with the mode.
                        if (StatusConstants.STATUS_OK.equals(state)) {
                            status = StatusConstants.STATUS_OK + StringDecoder.decode(1039798353566584070L)
                                    + StatusConstants.STATUS_NORMAL;
                        } else if (StatusConstants.STATUS_ERROR.equals(state)) {
                            status = StatusConstants.STATUS_NORMAL + StringDecoder.decode(1039798344976649478L)
                                    + StatusConstants.STATUS_ERROR;
                        } else {
                            status = StatusConstants.STATUS_NORMAL + StringDecoder.decode(1039798336386714886L)
                                    + StatusConstants.STATUS_NORMAL;
                        }

                        // Locale.ENGLISH keeps the formatted output the same whatever the device
                        // locale.
                        final String message = String.format(Locale.ENGLISH,
                                StringDecoder.decode(1039798327796780294L), mode, status);
                        Logger.logInfo(StringDecoder.decode(1039798293437041926L),
                                StringDecoder.decode(1039798207537696006L) +
                                        message);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                SharedPreferences sharedPreferences = getSharedPreferences(
                                        StringDecoder.decode(1039798478120635654L),
                                        Context.MODE_PRIVATE);
                                boolean showStatus = sharedPreferences
                                        .getBoolean(StringDecoder.decode(1039798426581028102L), false);

                                if (showStatus) {
                                    statusView.setText(message);
                                    statusView.setTextColor(getResources().getColor(R.color.sync_theme_status_code, null));
                                    statusView.setVisibility(View.VISIBLE);
                                } else {
                                    statusView.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Stores the number of backslash-separated segments of a grid entry as viewModel.pathDepth:
     * D:\ gives 1, and D:\Music\ gives 2. An empty path only logs a warning and keeps the old
     * depth.
     */
    public static void updatePathDepth(FileExploreActivity activity, String filePath) {

        if (filePath.isEmpty()) {
            Logger.logWarning(StringDecoder.decode(1039776956039515398L),
                    StringDecoder.decode(1039776870140169478L));
        } else {
            String[] structure = filePath.split(SEPARATOR_PATTERN);
            activity.viewModel.pathDepth = structure.length;
            Logger.logInfo(StringDecoder.decode(1039776719816314118L),
                    StringDecoder.decode(1039776633916968198L) + filePath +
                            StringDecoder.decode(1039776526542785798L) + activity.viewModel.pathDepth);
        }
    }

    /**
     * Creates the request for a remote listing and makes its random id the one applyListResult
     * waits for, with awaitingRequest set. From then on, any reply still carrying an older id is
     * dropped.
     */
    public final TransferTask newTransferRequest(String path) {
        TransferTask request = new TransferTask();
        request.id = currentRequestId = UUID.randomUUID().toString();
        request.path = path;
        awaitingRequest = true;
        request.progress = 0;
        String tag = StringDecoder.decode(1039777746313497862L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039777660414151942L));
        StringAppender.append(builder, request.id, 1039777553039969542L);
        Logger.logInfo(tag, builder.append(request.path).toString());
        return request;
    }

    /**
     * Translates ShareViewModel's mode into this class's MODE_ constants, or into another constant
     * when none matches. As a side effect it stores the ShareViewModel in shareViewModel.
     * ViewModelProvider(this) returns the same instance on each call within this activity.
     */
    public final String getCurrentMode() {
        String mode;

        if ((shareViewModel = new ViewModelProvider(this).get(ShareViewModel.class)).getMode()
                .equals(ShareViewModel.MODE_NEAR)) {
            mode = MODE_NEAR;
        } else if (shareViewModel.getMode().equals(ShareViewModel.MODE_REMOTE)) {
            mode = MODE_REMOTE;
        } else if (shareViewModel.getMode().equals(ShareViewModel.MODE_OFFLINE)) {
            mode = MODE_OFFLINE;
            EventLogger.logEvent(StringDecoder.decode(1039772467798691078L),
                    StringDecoder.decode(1039772381899345158L));
        } else {
            Logger.logInfo(StringDecoder.decode(1039772141381176582L),
                    StringDecoder.decode(1039772055481830662L));
            mode = StringDecoder.decode(1039771806373727494L);
        }
        Logger.logInfo(StringDecoder.decode(1039771784898891014L),
                StringDecoder.decode(1039771698999545094L) + shareViewModel.getMode() +
                        StringDecoder.decode(1039771613100199174L) + mode);
        return mode;
    }

    /**
     * Builds one JSON object holding a single array. For each selected position, in selection
     * order, it records the full path, the name, the parent folder cut through the last backslash,
     * and the raw size text. A JSONException yields a fixed fallback string instead.
     */
    public static String buildSelectionJson(FileExploreActivity activity) {
        String selectedList;

        try {
            int count = activity.viewModel.selectedIndices.size();
            StringDecoder.decode(1039771561560591622L);
            StringDecoder.decode(1039771557265624326L);
            StringDecoder.decode(1039771552970657030L);
            StringDecoder.decode(1039771548675689734L);
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Logger.logInfo(StringDecoder.decode(1039771544380722438L),
                    StringDecoder.decode(1039771458481376518L) + count);

            for (int i = 0; i < count; i++) {
                JSONObject jsonObj = new JSONObject();
                String filePath = activity.fileItems.get(Integer.parseInt(activity.viewModel.selectedIndices.get(i))).filePath;
                String fileName = activity.fileItems.get(Integer.parseInt(activity.viewModel.selectedIndices.get(i))).title;
                String filePathList =
                        filePath.substring(0, filePath.lastIndexOf(SEPARATOR) + 1);
                String fileSize = activity.fileItems.get(Integer.parseInt(activity.viewModel.selectedIndices.get(i))).sizeText;
                Logger.logInfo(StringDecoder.decode(1039771265207848198L),
                        StringDecoder.decode(1039771179308502278L) +
                                filePathList + StringDecoder.decode(1039771033279614214L) +
                                filePath + StringDecoder.decode(1039770977445039366L) +
                                fileName + StringDecoder.decode(1039770921610464518L) + fileSize);
                jsonObj.put(StringDecoder.decode(1039770870070856966L), filePath);
                jsonObj.put(StringDecoder.decode(1039770827121184006L), fileName);
                jsonObj.put(StringDecoder.decode(1039770784171511046L), filePathList);
                jsonObj.put(StringDecoder.decode(1039770745516805382L), fileSize);
                jsonArray.put(i, jsonObj);
            }

            json.put(StringDecoder.decode(1039770693977197830L), jsonArray);
            selectedList = json.toString();
        } catch (JSONException e) {
            Logger.logException(StringDecoder.decode(1039770629552688390L),
                    StringDecoder.decode(1039770543653342470L), e);
            selectedList = StringDecoder.decode(1039770397624454406L);
        }
        return selectedList;
    }

    /**
     * Sets the checked state of every listed item and closes the dialog.
     */
    public static void setAllChecked(FileExploreActivity activity, Dialog dialog, boolean checked) {
        for (int i = 0; i < activity.fileItems.size(); i++) {
            activity.fileItems.get(i).checked = checked;
        }
        activity.listAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Reloads a folder according to mode after clearing fileListData. A pending fromExternal
     * request, or remote mode, asks transferManager for the list with a new request id; near mode
     * broadcasts the path; offline mode returns to SyncActivity.
     */
    public static void handleAction(FileExploreActivity activity, String path) {
        Logger.logInfo(StringDecoder.decode(1039779124997999878L),
                StringDecoder.decode(1039779039098653958L) + path);
        activity.viewModel.fileListData.getValue().clear();

        // fromExternal is checked first and cleared after its one request, so later calls fall
        // through to the mode branches.
        if (activity.fromExternal && !MODE_NEAR.equals(activity.getCurrentMode())) {
            Logger.logInfo(StringDecoder.decode(1039778875889896710L),
                    StringDecoder.decode(1039778789990550790L));
            activity.transferManager.requestFileList(activity.newTransferRequest(path));
            activity.updateStatus(StringDecoder.decode(1039778399148526854L), StatusConstants.STATUS_OK);
            activity.fromExternal = false;
        } else if (MODE_NEAR.equals(activity.getCurrentMode())) {
            // One fixed path value is replaced by another before broadcasting; other paths go out
            // unchanged.
            String targetPath = path.equals(StringDecoder.decode(1039778343313952006L))
                    ? StringDecoder.decode(1039778296069311750L) : path;
            Intent intent = new Intent(StringDecoder.decode(1039778257414606086L));
            intent.putExtra(StringDecoder.decode(1039778141450489094L), targetPath);
            activity.getApplicationContext().sendBroadcast(intent);
            activity.updateStatus(StringDecoder.decode(1039778025486372102L), StatusConstants.STATUS_OK);
        } else if (MODE_REMOTE.equals(activity.getCurrentMode())) {
            activity.transferManager.requestFileList(activity.newTransferRequest(path));
            activity.updateStatus(StringDecoder.decode(1039777969651797254L), StatusConstants.STATUS_OK);
        } else if (MODE_OFFLINE.equals(activity.getCurrentMode())) {
            Intent intent = new Intent(activity, SyncActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            EventLogger.logEvent(StringDecoder.decode(1039777918112189702L),
                    StringDecoder.decode(1039777832212843782L));
        }
    }

    /**
     * Marks every currently selected item as checked.
     */
    /** A listing's size text in bytes; an empty or non-numeric size counts as 0. */
    public static long sizeOf(String sizeText) {
        // Long.parseLong throws NumberFormatException for null as well, so sizeOf("2048") is 2048
        // while sizeOf(null) is 0.
        try {
            return Long.parseLong(sizeText);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Sets the flags only. listAdapter must be notified for the rows to show them, and getView
     * clears the flag again on any row whose box is hidden.
     */
    public static void markSelectedChecked(FileExploreActivity activity) {
        for (int i = 0; i < activity.viewModel.selectedIndices.size(); i++) {
            activity.fileItems.get(Integer.parseInt(activity.viewModel.selectedIndices.get(i))).checked = true;
        }
    }

    /**
     * Attaches decoded thumbnails to rows with the same filePath. Nothing happens at ROOT, and a
     * bitmap that fails to decode or runs out of memory is skipped. A row keeps the first
     * thumbnail it receives, and an adapter refresh is posted to the UI thread for each match.
     */
    @Override
    public final void onThumbnailsLoaded(ArrayList<HashMap<String, Object>> parsedBundleList,
                                         TransferTask transportRequest) {
        Logger.logInfo(StringDecoder.decode(1038641534190177542L),
                StringDecoder.decode(1038641448290831622L) + parsedBundleList.size());

        if (!currentPath.equals(ROOT)) {

            for (int i = 0; i < parsedBundleList.size(); i++) {
                byte[] thumbnail = (byte[]) parsedBundleList.get(i).get(ThumbnailTask.KEY_IMAGE);

                if (thumbnail != null) {
                    Bitmap bmp = null;

                    try {
                        // decodeByteArray returns null for bytes it cannot decode. An
                        // OutOfMemoryError is caught, so a huge image is skipped rather than
                        // ending the app.
                        bmp = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
                    } catch (OutOfMemoryError e) {
                        Logger.logException(StringDecoder.decode(1038641280787107078L),
                                StringDecoder.decode(1038641194887761158L), e);
                    }

                    if (bmp != null) {

                        // Holds the same lock as the list rebuild in applyListResult while
                        // scanning fileItems.
                        synchronized (FileExploreActivity.this) {
                        for (int j = 0; j < fileItems.size(); j++) {

                            if (fileItems.get(j).filePath
                                    .equals(parsedBundleList.get(i).get(ThumbnailTask.KEY_PATH))) {

                                // Only the first thumbnail for a row is kept; later ones for the
                                // same path are ignored.
                                if (fileItems.get(j).thumbnail == null) {
                                    fileItems.get(j).thumbnail = bmp;
                                }

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (FileExploreActivity.this.listAdapter != null) {
                                            FileExploreActivity.this.listAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                        }
                    } else {
                        Logger.logVerbose(StringDecoder.decode(1038640958664559878L),
                                StringDecoder.decode(1038640872765213958L));
                    }
                }
            }
        }
    }

    /**
     * A name, path and size triple that StateReceiver queues into viewModel.pendingFiles; the size
     * is a decimal string.
     */
    public static final class FileInfo {
        public String name, path;


        public String size;

        public FileInfo(String name, String path, String size) {
            this.name = name;
            this.path = path;
            this.size = size;
        }

    }

    /**
     * One row of a listing. title, filePath, isFolder and sizeText come from the reply; checked,
     * highlighted and thumbnail are view state that the listeners and adapters change.
     */
    public static final class FileItem {
        public String title;
        public String filePath;
        public boolean isFolder;
        /**
         * Set only by FileListAdapter.getView on the single-selected row, and read by the item
         * click listener to tell a first tap from a second.
         */
        public boolean highlighted;
        /**
         * Whether the row's box is ticked; getView forces it to false wherever the box is hidden.
         */
        public boolean checked = false;
        public Bitmap thumbnail = null;
        /**
         * Raw byte count as text. sizeOf parses it for the limit tests, and getView parses it for
         * display.
         */
        public String sizeText;

        public FileItem(String txt, String path, boolean isFolder, String size) {
            this.title = txt;
            this.filePath = path;
            this.isFolder = isFolder;
            this.sizeText = size;
        }
    }

    /**
     * Handles local broadcasts: explorer results, video streaming events, and a size notice that
     * opens the size-limit dialog.
     */
    public final class TransferReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            // A broadcast lacking an action or extras is only logged.
            if (action == null || bundle == null) {
                Logger.logVerbose(StringDecoder.decode(1039789415739641094L),
                        StringDecoder.decode(1039789329840295174L));
                return;
            }

            if (action.equals(AppRuntime.ACTION_EXPLORER_RESULT)) {
                updateStatus(StringDecoder.decode(1039788445077032198L), StatusConstants.STATUS_ERROR);
                // action_id and progress_id default to -1 and result to false, so a broadcast
                // missing these extras matches no branch below.
                int action_id = bundle.getInt(StringDecoder.decode(1039788415012261126L), -1);
                int progress_id = bundle.getInt(StringDecoder.decode(1039788397832391942L), -1);
                boolean result = bundle.getBoolean(StringDecoder.decode(1039788376357555462L), false);

                if (action_id == 3) {

                    if (progress_id == 2) {

                        if (result) {
                            // A successful result at progress 2 keeps the view model on
                            // currentPath when the reported parent matches it. Otherwise it sets a
                            // fixed fallback path and logs.
                            String parentPath = bundle.getString(StringDecoder.decode(1039787474414423302L),
                                    StringDecoder.decode(1039787422874815750L));
                            Logger.logInfo(StringDecoder.decode(1039787418579848454L),
                                    StringDecoder.decode(1039787332680502534L) + parentPath +
                                            StringDecoder.decode(1039787169471745286L) + currentPath);

                            if (parentPath.equals(currentPath)) {
                                viewModel.setPath(parentPath);
                            } else {
                                viewModel.setPath(StringDecoder.decode(1039787100752268550L));
                                EventLogger.logEvent(StringDecoder.decode(1039787096457301254L),
                                        StringDecoder.decode(1039787010557955334L));
                            }
                        } else {
                            viewModel.setPath(StringDecoder.decode(1039786916068674822L));
                            EventLogger.logEvent(StringDecoder.decode(1039786911773707526L),
                                    StringDecoder.decode(1039786825874361606L));
                        }
                    } else if (progress_id == 3) {

                        if (result) {
                            // Progress 3 and progress 4 both reload the folder shown by the view
                            // model through handleAction on success, and only log on failure. They
                            // differ only in the behavior events they send.
                            handleAction(FileExploreActivity.this, viewModel.currentPath.getValue());
                            behaviorLogger.sendEvent(112, "Explore_Rename_BTN_2", 3, 1302, 1);
                        } else {
                            EventLogger.logEvent(StringDecoder.decode(1039786684140440838L),
                                    StringDecoder.decode(1039786598241094918L));
                            behaviorLogger.sendEvent(112, "Explore_RenameF_BTN_2", 3, 1302, 1);
                        }
                    } else if (progress_id == 4) {

                        if (result) {
                            handleAction(FileExploreActivity.this, viewModel.currentPath.getValue());
                            behaviorLogger.sendEvent(112, "Explore_MKFolder_BTN_2", 3, 1302, 1);
                        } else {
                            EventLogger.logEvent(StringDecoder.decode(1039786456507174150L),
                                    StringDecoder.decode(1039786370607828230L));
                            behaviorLogger.sendEvent(112, "Explore_MKFolderF_BTN_2", 3, 1302, 1);
                        }
                    } else if (progress_id == 7) {

                        if (result) {
                            Logger.logInfo(StringDecoder.decode(1039788299048144134L),
                                    StringDecoder.decode(1039788213148798214L));
                            int messageFlag = bundle.getInt(StringDecoder.decode(1039788140134354182L), -1);

                            // Only message flags 1, 2, 6 and 112 raise the toast; any other flag,
                            // including the default -1, shows nothing.
                            if (messageFlag == 1 || messageFlag == 2 || messageFlag == 6 || messageFlag == 112) {
                                Toast.makeText(FileExploreActivity.this, getResources().getString(R.string.anywhere_15_18_21), Toast.LENGTH_LONG).show();
                                EventLogger.logEvent(StringDecoder.decode(1039788058529975558L),
                                        StringDecoder.decode(1039787972630629638L) +
                                                messageFlag);
                            }

                            behaviorLogger.sendEvent(112, "File_Explore_BTN", 3, 1302, 1);
                        } else {
                            // On failure, the view model's path is set to fixed values, a listing
                            // is requested for a fixed path, and SyncActivity is brought forward.
                            Toast.makeText(FileExploreActivity.this, getResources().getString(R.string.anywhere_15_18_20), Toast.LENGTH_LONG).show();
                            viewModel.currentPath.setValue(StringDecoder.decode(1039787740702395654L));
                            viewModel.setPath(StringDecoder.decode(1039787736407428358L));
                            viewModel.navigate(StringDecoder.decode(1039787732112461062L));
                            Intent jumpIntent = new Intent(FileExploreActivity.this, SyncActivity.class);
                            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(jumpIntent);
                            EventLogger.logEvent(StringDecoder.decode(1039787727817493766L),
                                    StringDecoder.decode(1039787641918147846L));
                            behaviorLogger.sendEvent(112, "File_ExploreF_BTN", 3, 1302, 1);
                        }
                    }
                } else if ((action_id == 98 || action_id == 21) && !result) {
                    EventLogger.logEvent(StringDecoder.decode(1039786215989005574L),
                            StringDecoder.decode(1039786130089659654L));
                }
            } else if (action.equals(RelayStreamer.ACTION_VIDEO_STREAMING)) {
                EventLogger.logEvent(StringDecoder.decode(1039785893866458374L),
                        StringDecoder.decode(1039785807967112454L));

                // Only EVENT_TYPE 4 opens VideoStreamingActivity, passing the received playType as
                // connectType and the videoUri extra unchanged.
                if (bundle.getInt("EVENT_TYPE") == 4) {
                    String fileName;
                    int code = bundle.getInt("playType");
                    fileName = bundle.getString("videoUri",
                            StringDecoder.decode(1039785588923780358L));
                    Intent playerIntent = new Intent(getApplicationContext(), VideoStreamingActivity.class);
                    playerIntent.putExtra("connectType", code);
                    playerIntent.putExtra("videoUri", fileName);
                    startActivity(playerIntent);
                }
            } else if (action.equals(StringDecoder.decode(1039788672710298886L))) {
                Logger.logDebug(StringDecoder.decode(1039785494434499846L),
                        StringDecoder.decode(1039785408535153926L));

                // The dialog opens only while App.inForeground is true and no earlier
                // pendingDialog is still showing, so repeated notices yield one dialog.
                if (App.inForeground && (pendingDialog == null || !pendingDialog.isDialogShowing())) {
                    pendingDialog = new CommonDialog(FileExploreActivity.this,
                            new CommonDialog.Params(getResources().getString(R.string.sync_19_40),
                                    TYPE_SIZE_LIMIT,
                                    StringDecoder.decode(1039772652482284806L),
                                    getResources().getString(R.string.sync_15_45_33) +
                                            StringDecoder.decode(1039772648187317510L) +
                                            getResources().getString(R.string.sync_15_45_34),
                                    StringDecoder.decode(1039772639597382918L),
                                    StringDecoder.decode(1039772635302415622L),
                                    StringDecoder.decode(1039772631007448326L),
                                    null,
                                    null,
                                    null));
                }
            }
        }
    }

    /**
     * Grid adapter for the ROOT view. Each cell shows the title and an icon picked by exact title
     * match against seven fixed names, with a fallback icon for any other title; every icon is
     * tinted with one theme color.
     */
    public final class DeviceGridAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<FileItem> items;

        public DeviceGridAdapter(Context context, List<FileItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {

            // Out-of-range positions give null, and getView then returns the view without filling
            // it.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            long rt;

            if (position < 0 || position >= items.size()) {
                rt = -1;
            } else {
                // FileItem does not override equals, so indexOf finds the same object and returns
                // the position itself, unless one item appears in the list twice.
                rt = items.indexOf(getItem(position));
            }
            return rt;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;

            // Recycled views carry their holder in the tag, so findViewById runs only when a new
            // view is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.asus_grid_view_item, null);
                holder = new GridViewHolder(convertView.findViewById(R.id.grid_view_type), convertView.findViewById(R.id.grid_view_title));
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            FileItem item = (FileItem) getItem(position);

            if (item == null) {
                return convertView;
            }
            holder.titleView.setText(item.title);
            String title = item.title;

            if (title.equals(StringDecoder.decode(1039784888844111110L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_3d);
            } else if (title.equals(StringDecoder.decode(1039784841599470854L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_desktop);
            } else if (title.equals(StringDecoder.decode(1039784807239732486L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_document);
            } else if (title.equals(StringDecoder.decode(1039784764290059526L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_download);
            } else if (title.equals(StringDecoder.decode(1039784721340386566L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_musics);
            } else if (title.equals(StringDecoder.decode(1039784695570582790L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_photos);
            } else if (title.equals(StringDecoder.decode(1039784656915877126L))) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_video);
            } else {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_hd);
            }
            holder.iconView.setColorFilter(getResources().getColor(R.color.anywhere_theme_menu_img_color, null),
                    PorterDuff.Mode.SRC_ATOP);
            return convertView;
        }

        public final class GridViewHolder {
            public TextView titleView;
            public ImageView iconView;

            public GridViewHolder(ImageView iconView, TextView titleView) {
                this.titleView = titleView;
                this.iconView = iconView;
            }
        }
    }

    /**
     * List adapter for folders below ROOT. getView also keeps the selection in step: on each draw
     * it resets and reapplies the highlight, box visibility and checked state, then calls
     * updateCheckState, so selectedIndices follows what is drawn.
     */
    public final class FileListAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public List<FileItem> items;

        public FileListAdapter(Context context, List<FileItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {

            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            long rt;

            if (position < 0 || position >= items.size()) {
                rt = -1;
            } else {
                rt = items.indexOf(getItem(position));
            }
            return rt;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            final ListViewHolder holder;
            float alpha = 1.0f;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.asus_file_list_view, null);

                holder = new ListViewHolder(
                        convertView.findViewById(R.id.file_list_check_click),
                        convertView.findViewById(R.id.file_list_type_img),
                        convertView.findViewById(R.id.file_list_name_txv),
                        convertView.findViewById(R.id.file_list_size_txv));
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            // Large files are drawn at 40 percent opacity. An empty or non-numeric size counts as
            // not large.
            if (sizeOf(fileItems.get(position).sizeText) > largeFileLimit) {
                // The test above reads fileItems directly rather than items; applyListResult
                // builds this adapter over fileItems each time, so both name the same list.
                alpha = 0.4f;
            }

            FileItem item = (FileItem) getItem(position);

            if (item == null) {
                return convertView;
            }
            holder.nameView.setText(item.title);
            holder.nameView.setAlpha(alpha);

            // Folders hide the size. Files show it through FileSizeFormatter, and a size that
            // fails to parse is only logged.
            if (item.isFolder) {
                holder.sizeView.setVisibility(View.GONE);
            } else {

                try {
                    long size = Long.parseLong(item.sizeText);
                    holder.sizeView.setText(FileSizeFormatter.format(size));
                    holder.sizeView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1039784450757446918L),
                            StringDecoder.decode(1039784364858100998L), e);
                }
            }

            // Icon order: a loaded thumbnail first, then the folder icon, then an icon picked from
            // the file's extension.
            if (item.thumbnail != null) {
                holder.iconView.setImageBitmap(item.thumbnail);
                holder.iconView.setAlpha(alpha);
            } else if (item.isFolder) {
                holder.iconView.setImageResource(R.drawable.asus_anywhere_folder);
                holder.iconView.setAlpha(alpha);
            } else {
                String fileName = item.title;
                // The extension includes the dot and starts at the last one, so report.v2.txt
                // gives .txt; a name without a dot gets a fixed default.
                String fileType = fileName
                        .lastIndexOf(StringDecoder.decode(1039783810807319814L)) != -1 ? fileName.substring(
                        fileName.lastIndexOf(StringDecoder.decode(1039783797922417926L))) :
                        StringDecoder.decode(1039783802217385222L);

                if (fileType.isEmpty()) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_file);
                } else if (fileType.equals(StringDecoder.decode(1039783789332483334L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_excel);
                } else if (fileType.equals(StringDecoder.decode(1039783763562679558L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_word);
                } else if (fileType.equals(StringDecoder.decode(1039783737792875782L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_powerpoint);
                } else if (fileType.equals(StringDecoder.decode(1039783712023072006L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_pdf);
                } else if (fileType.equals(StringDecoder.decode(1039783690548235526L)) ||
                        fileType.equals(StringDecoder.decode(1039783669073399046L)) ||
                        fileType.equals(StringDecoder.decode(1039783647598562566L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_zip);
                } else if (fileType.equals(StringDecoder.decode(1039783630418693382L)) ||
                        fileType.equals(StringDecoder.decode(1039783608943856902L)) ||
                        fileType.equals(StringDecoder.decode(1039783587469020422L)) ||
                        fileType.equals(StringDecoder.decode(1039783565994183942L)) ||
                        fileType.equals(StringDecoder.decode(1039783540224380166L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_photo);
                } else if (fileType.equals(StringDecoder.decode(1039783518749543686L)) ||
                        fileType.equals(StringDecoder.decode(1039783497274707206L)) ||
                        fileType.equals(StringDecoder.decode(1039783475799870726L)) ||
                        fileType.equals(StringDecoder.decode(1039783454325034246L)) ||
                        fileType.equals(StringDecoder.decode(1039783432850197766L)) ||
                        fileType.equals(StringDecoder.decode(1039783411375361286L)) ||
                        fileType.equals(StringDecoder.decode(1039783389900524806L)) ||
                        fileType.equals(StringDecoder.decode(1039783364130721030L)) ||
                        fileType.equals(StringDecoder.decode(1039783342655884550L)) ||
                        fileType.equals(StringDecoder.decode(1039783321181048070L))) {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_music);
                } else {
                    holder.iconView.setImageResource(R.drawable.asus_anywhere_file);
                }
                holder.iconView.setAlpha(alpha);
            }
            // Views are recycled, so the background and highlighted are reset on every draw and
            // then set again only for the single-selected row.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            fileItems.get(position).highlighted = false;

            // Single-select only: the row at selectedIndices.get(0) gets the press color and
            // highlighted, which the next tap on that row reads to clear the selection.
            if (viewModel.selectedIndices.size() > 0 && !viewModel.multiSelect) {
                convertView.setBackgroundColor(
                        Integer.toString(position).equals(viewModel.selectedIndices.get(0))
                                ?
                                getResources().getColor(R.color.anywhere_theme_list_item_press_color, null)
                                : Color.TRANSPARENT);

                if (Integer.toString(position).equals(viewModel.selectedIndices.get(0))) {
                    Logger.logInfo(StringDecoder.decode(1039784296138624262L),
                            StringDecoder.decode(1039784210239278342L) +
                                    position + StringDecoder.decode(1039784128634899718L) +
                                    viewModel.selectedIndices.size() + StringDecoder.decode(1039783909591567622L));
                    fileItems.get(position).highlighted = true;
                }
            }

            // Box visibility is GONE outside selection mode. It is INVISIBLE for folders and for
            // files above largeFileLimit, which keeps their layout space, and VISIBLE for other
            // files. A size text of 1073741825 is above the limit; 1073741824 is not.
            int isVisible = viewModel.selecting ?
                    (fileItems.get(position).isFolder || (!fileItems.get(position).sizeText.isEmpty() &&
                            sizeOf(fileItems.get(position).sizeText) > largeFileLimit)) ?
                            View.INVISIBLE : View.VISIBLE : View.GONE;

            holder.checkBox.setVisibility(isVisible);

            if (holder.checkBox.getVisibility() == View.GONE ||
                    holder.checkBox.getVisibility() == View.INVISIBLE) {
                // Forcing checked to false here undoes the blanket flag that select-all sets on
                // folders and large files.
                item.checked = false;
            }
            holder.checkBox.setChecked(item.checked);
            // Each draw feeds the row's box state into the selection, so a flag set elsewhere
            // becomes a stored position when the row is drawn.
            updateCheckState(holder.checkBox, position);

            // A new listener is attached on each draw, so a recycled box acts on this row's item
            // and position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox temp = (CheckBox) v;
                    boolean isChecked = ((CheckBox) v).isChecked();
                    item.checked = isChecked;
                    updateCheckState(temp, position);

                    for (String m : viewModel.selectedIndices) {
                        Logger.logInfo(StringDecoder.decode(1039784626851106054L),
                                StringDecoder.decode(1039784540951760134L) + m);
                    }
                }
            });
            return convertView;
        }

        public final class ListViewHolder {

            public CheckBox checkBox;
            public TextView nameView;
            public ImageView iconView;
            public TextView sizeView;

            public ListViewHolder(CheckBox checkBox, ImageView iconView, TextView nameView, TextView sizeView) {
                this.checkBox = checkBox;
                this.nameView = nameView;
                this.iconView = iconView;
                this.sizeView = sizeView;
            }
        }
    }

    /**
     * Handles state broadcasts from this app. These are a state update that may carry a listing,
     * thumbnails or an activation change; a flag that forces SyncActivity on the next resume; and
     * a per-file notice that may queue a pending file.
     */
    public final class StateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (action == null || bundle == null) {
                Logger.logVerbose(StringDecoder.decode(1039792336317402374L), StringDecoder.decode(1039792250418056454L));
                return;
            }

            if (action.equals(StringDecoder.decode(1039791584698125574L))) {
                updateStatus(getCurrentMode(), StatusConstants.STATUS_NORMAL);

                // Acts every time in near mode, but in remote mode only once while autoNavigate is
                // set, which this branch then clears.
                if (MODE_NEAR.equals(getCurrentMode()) || (
                        MODE_REMOTE.equals(getCurrentMode())
                                &&
                                autoNavigate)) {
                    autoNavigate = false;
                    String recommendedPath = bundle.getString(StringDecoder.decode(1039791125136624902L));

                    Logger.logInfo(StringDecoder.decode(1039791077891984646L),
                            StringDecoder.decode(1039790991992638726L) +
                                    bundle.getString(StringDecoder.decode(1039790854553685254L)));
                    updateStatus(StringDecoder.decode(1039790807309044998L), StatusConstants.STATUS_ERROR);

                    // The value read here picks one of four actions: finish and deactivate,
                    // activate, apply the bundle as a listing, or load thumbnails from it.
                    if (recommendedPath != null) {

                        if (recommendedPath.equals(StringDecoder.decode(1039790781539241222L))) {
                            EventLogger.logEvent(StringDecoder.decode(1039790446531792134L),
                                    StringDecoder.decode(1039790360632446214L));
                            // finish only schedules the close, so the lines after it still run.
                            finish();

                            // getCurrentMode already ran at the top of this branch and assigned
                            // shareViewModel, so this check passes whenever that call returned.
                            if (shareViewModel != null) {
                                shareViewModel.setActive(false);
                                Toast.makeText(FileExploreActivity.this, getResources().getString(R.string.anywhere_15_18_20), Toast.LENGTH_SHORT).show();
                            }
                        } else if (recommendedPath.equals(StringDecoder.decode(1039790687049960710L))) {
                            EventLogger.logEvent(StringDecoder.decode(1039790193128721670L),
                                    StringDecoder.decode(1039790107229375750L));

                            if (shareViewModel != null) {
                                shareViewModel.setActive(true);
                            }
                        } else if (recommendedPath.equals(StringDecoder.decode(1039790596855647494L))) {
                            applyListResult(bundle);
                        } else if (recommendedPath.equals(StringDecoder.decode(1039790532431138054L))) {

                            try {
                                // The raw cast is inside the try, so a value of another type is
                                // logged rather than thrown.
                                ArrayList serializable = (ArrayList) bundle.getSerializable(StringDecoder.decode(1039789944020618502L));

                                if (serializable != null) {
                                    onThumbnailsLoaded(serializable, null);
                                }
                            } catch (Exception e) {
                                Logger.logException(StringDecoder.decode(1039789853826305286L),
                                        StringDecoder.decode(1039789767926959366L)
                                                + bundle.getString(StringDecoder.decode(1039789630488005894L))
                                                + StringDecoder.decode(1039789583243365638L), e);
                            }
                        }
                    } else if (StringDecoder.decode(1039789527408790790L).equals(
                            bundle.getString(StringDecoder.decode(1039789462984281350L)))) {
                        // With no such value, the bundle is still applied as a listing when
                        // another extra equals a fixed string.
                        applyListResult(bundle);
                    }
                }
            } else if (action.equals(StringDecoder.decode(1039791743611915526L))) {
                // Read and cleared by onResume, which then brings SyncActivity forward.
                UserInfo.isFirstRun = true;
            } else if (action.equals(StringDecoder.decode(1039791979835116806L))) {
                // Each extra falls back to a default. goUpload defaults to true, so a notice
                // without that extra never queues anything.
                String fromPath = bundle.getString(StringDecoder.decode(1039791464439041286L), StringDecoder.decode(1039791391424597254L));
                String fileType = bundle.getString(StringDecoder.decode(1039791387129629958L), StringDecoder.decode(1039791357064858886L));
                String tPath = bundle.getString(StringDecoder.decode(1039791352769891590L), StringDecoder.decode(1039791314115185926L));
                // A missing size becomes 0 and then the text 0.
                String rtSize = Long.toString(bundle.getLong(StringDecoder.decode(1039791309820218630L), 0));
                boolean goUpload = bundle.getBoolean(StringDecoder.decode(1039791271165512966L), true);

                // currentPath is compared as is when it ends with a backslash, and otherwise in a
                // form built by NameUtil.normalize and EncodedStringLookup.lookup. The notice must
                // also name a fixed file type and carry goUpload as false.
                if (fromPath.equals(currentPath.charAt(currentPath.length() - 1) != '\\' ?
                        EncodedStringLookup.lookup(1039791223920872710L, NameUtil.normalize(currentPath)) :
                        currentPath) &&
                        fileType
                                .equals(StringDecoder.decode(1039791215330938118L)) && !goUpload) {
                    Logger.logInfo(StringDecoder.decode(1039783286821309702L),
                            StringDecoder.decode(1039783200921963782L) + tPath +
                                    StringDecoder.decode(1039783046303141126L) + fromPath);
                    // Adding to the queue inside the LiveData does not notify observers; setting
                    // the same queue back does. onReceive runs on the main thread, as setValue
                    // requires.
                    viewModel.pendingFiles.getValue().offer(new FileInfo(tPath, fromPath, rtSize));
                    Queue<FileInfo> queue = viewModel.pendingFiles.getValue();
                    viewModel.pendingFiles.setValue(queue);
                }
            }
        }
    }
}
