/*
 * Shows the files picked for a transfer as a list and lets the user add more through the system
 * picker, clear them all, or go on to send. onViewCreated reads the arguments, registers a local
 * broadcast receiver, builds the list view and gathers items from a JSON string or from an Intent
 * kept in a nested bundle. addFiles then works on its own thread: it skips path-type-0 and
 * duplicate items, adds placeholder FileTransferInfo records to both fileInfos and the session's
 * filesInfo array, and queues one FileInfoWorker per new item. Broadcasts carrying a list index
 * later fill in each record's size, name or bitmap, and refreshSummary recomputes the count and
 * total size and posts the visible update to the main thread. Send either starts a network
 * transfer straight away (mode 3) or passes the session as JSON to the device list fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;
import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.FileInfoWorker;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = StringDecoder.decode(1040318796228676870L);

    public static final int ZERO = 0;

    /**
     * Bound to the main looper so that refreshSummary, which addFiles calls from its worker
     * thread, can post view changes to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public View rootView;
    /**
     * Built over fileInfos in onViewCreated. addFiles uses its item count as the list index given
     * to each new record and worker.
     */
    public FileSizeFormatter adapter;
    /**
     * Holds the filesInfo array that addFiles grows by copying. It is swapped for a fresh instance
     * by unselect all, and serialized to JSON on send.
     */
    public FileTransferSessionInfo sessionInfo;
    /**
     * Holds the same FileTransferInfo objects as sessionInfo.filesInfo, in the same order. The
     * broadcast receiver addresses items by their position here.
     */
    public List fileInfos;
    /**
     * Sum of fileSize over the session's records, recomputed by each refreshSummary call and
     * passed on when sending.
     */
    public long totalSize;

    public View unselectAllButton;
    public View sendButton;

    public Bundle arguments;

    /**
     * 0 means no files have been taken in yet; the first intake sets it to 1, and a value other
     * than 0 is left as it is.
     */
    public int transferType = 0;
    /**
     * Set true only on the JSON path of onViewCreated, and only while transferType is still 0. It
     * is copied into the session on every add.
     */
    public boolean isFromShare = false;
    /**
     * Mode 3 makes Send build the connection here and finish the activity; any other value hands
     * off to the device list fragment.
     */
    public int transferMode = 1;
    public String serviceName = StringDecoder.decode(1040327858609671430L);
    public String hostAddress = StringDecoder.decode(1040327854314704134L);
    public int port = 0;
    public int deviceType = Constants.NSDDeviceType.None.getType();
    public int platformType = Constants.NSDPlatformType.None.getType();
    /**
     * Only forwarded in the send bundle for the device list fragment.
     */
    public long pendingId = -1;

    public AccountApi transferManager;
    public ShareViewModel shareViewModel;

    /**
     * Constructor of FileListFragment.
     */
    public FileListFragment() {
        // Passing the layout to the Fragment constructor lets the framework inflate it, so
        // onViewCreated receives a ready view.
        super(R.layout.fragment_file_list);
    }

    /**
     * Static and takes the fragment, so the anonymous add thread can call it. It does nothing but
     * log when there is no activity or the fragment is detached. Otherwise it hops to the UI
     * thread, because a Toast has to be created on a looper thread. It uses the application
     * context, so the toast does not depend on the activity.
     */
    public static void showToast(final FileListFragment fragment, final String text) {
        if (fragment.getActivity() == null) {
            Logger.warn(StringDecoder.decode(1040319444768738566L), StringDecoder.decode(1040319371754294534L));
        } else if (fragment.isDetached()) {
            Logger.warn(StringDecoder.decode(1040319187070700806L), StringDecoder.decode(1040319114056256774L));
        } else {
            Logger.info(StringDecoder.decode(1040318912192793862L), StringDecoder.decode(1040318839178349830L));
            fragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(StringDecoder.decode(1040327850019736838L), StringDecoder.decode(1040327777005292806L));
    }

    @Override
    public final void onResume() {
        super.onResume();

        Logger.info(StringDecoder.decode(1040327472062614790L), StringDecoder.decode(1040327399048170758L));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The receiver is on the app-wide helper: once this list is gone, another list's broadcasts must not reach it.
        LocalBroadcastHelper.getInstance(App.instance).unregisterReceiver(transferReceiver);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.info(StringDecoder.decode(1040327738350587142L), StringDecoder.decode(1040327665336143110L));
        // Without arguments the method returns before the receiver, session, list and views are
        // set up, so the screen stays uninitialized.
        this.arguments = getArguments();
        if (this.arguments == null) {
            Logger.warn(StringDecoder.decode(1040324980981583110L), StringDecoder.decode(1040324907967139078L));
            return;
        } else {
            Logger.info(StringDecoder.decode(1040324731873479942L), StringDecoder.decode(1040324658859035910L));
            // fileInfos has to exist before the adapter is built on it further down, so this setup
            // comes first.
            transferManager = AccountApi.getInstance(App.instance);
            shareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
            sessionInfo = new FileTransferSessionInfo();
            // Copy-on-write, as the add thread writes it while the UI thread reads it.
            fileInfos = new CopyOnWriteArrayList();

            // The three actions registered here are the same values the receiver compares against.
            // Adding or renaming one means changing both places.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(1040328180732218630L));
            intentFilter.addAction(StringDecoder.decode(1040328112012741894L));
            intentFilter.addAction(StringDecoder.decode(1040328043293265158L));
            // Registered here and unregistered in onDestroyView, so updates are only received
            // while this view exists.
            LocalBroadcastHelper.getInstance(App.instance).registerReceiver(transferReceiver, intentFilter);
        }

        if (view == null) {
            Logger.warn(StringDecoder.decode(1040324405455965446L), StringDecoder.decode(1040324332441521414L));
        } else {
            Logger.info(StringDecoder.decode(1040324143462960390L), StringDecoder.decode(1040324070448516358L));
            ((SendActivity) requireActivity()).updateTitle(StringDecoder.decode(1040324023203876102L));

            rootView = view;

            unselectAllButton = view.findViewById(R.id.button_unselect_all);
            sendButton = view.findViewById(R.id.textView_transfer_item_send);

            view.findViewById(R.id.item_upper_block).setOnClickListener(this);
            unselectAllButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);

            // One vertical column with reverse layout, so the first item is drawn at the bottom
            // and later items stack above it.
            RecyclerView thumbnailsRecyclerView = view.findViewById(R.id.recycler_view_send);
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mLayoutManager.setReverseLayout(true);
            adapter = new FileSizeFormatter(getActivity(), fileInfos);
            adapter.getItemCount();
            thumbnailsRecyclerView.setAdapter(adapter);
            thumbnailsRecyclerView.setLayoutManager(mLayoutManager);
        }

        EventLogger.logScreen(requireActivity(), transferManager.tracker,
                StringDecoder.decode(1040327605206600966L),
                StringDecoder.decode(1040327532192156934L));

        // getString has no default value here, so a missing key replaces the field's initial value
        // with null. The numeric keys fall back to the same defaults as the fields.
        this.transferMode = this.arguments.getInt("sharedCamMode", 1);
        this.serviceName = this.arguments.getString("targetDeviceName");
        this.hostAddress = this.arguments.getString("sharedCamFileTransferIPAddress");
        this.port = this.arguments.getInt("sharedCamFileTransferPort", 0);
        this.deviceType = this.arguments.getInt("sharedCamTargetDeviceType", Constants.NSDDeviceType.None.getType());
        this.platformType = this.arguments.getInt("sharedCamTargetDevicePlatform", Constants.NSDPlatformType.None.getType());
        Logger.debug(StringDecoder.decode(1040323331714141446L),
                StringDecoder.decode(1040323258699697414L) + this.transferMode +
                        StringDecoder.decode(1040323116965776646L) + serviceName +
                        StringDecoder.decode(1040323026771463430L) + hostAddress +
                        StringDecoder.decode(1040322876447608070L) + port +
                        StringDecoder.decode(1040322747598589190L) + deviceType +
                        StringDecoder.decode(1040322657404275974L) + platformType);

        Logger.info(StringDecoder.decode(1040322545735126278L), StringDecoder.decode(1040322472720682246L));

        // Item sources are tried in order: a JSON string first, then an Intent parcelled inside
        // the "extra bundle" bundle, and otherwise an empty list. Any exception is logged, and in
        // that case addFiles is not called.
        try {
            String jsonUris = this.arguments.getString(StringDecoder.decode(1040322391116303622L));
            Bundle bundle = this.arguments.getBundle("extra bundle");
            List<UriItem> uris;
            if (jsonUris != null) {
                uris = parseJsonUris(jsonUris);
                // isFromShare must be worked out before the next line changes transferType.
                // Otherwise the check would always see 1 and never mark the session as shared.
                this.isFromShare = (this.transferType == 0);
                this.transferType = (this.transferType == 0) ? 1 : this.transferType;
            } else if (bundle != null) {
                Parcelable parcelable = bundle.getParcelable("extra parcel");
                // Only an Intent parcel is read; any other parcelable, or none at all, gives an
                // empty list.
                if (parcelable instanceof Intent) {
                    Intent intent = (Intent) parcelable;
                    uris = getUrisFromIntent(intent);
                    this.transferType = (this.transferType == 0) ? 1 : this.transferType;
                } else {
                    uris = new ArrayList<>();
                }
            } else {
                uris = new ArrayList<>();
            }
            addFiles(uris);
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040322210727677190L), StringDecoder.decode(1040322137713233158L), e);
        }
    }

    /**
     * Adds the given items to the list and the session on a background thread.
     */
    public final void addFiles(final List<UriItem> uris) {
        Logger.debug(StringDecoder.decode(1040321231475133702L), StringDecoder.decode(1040321158460689670L));
        // Read on the calling thread before the worker thread starts, and used as the base index
        // for the worker input. For example, with 3 items already listed and 2 new ones accepted,
        // the workers receive indexes 3 and 4.
        final int notifyEveryCount = this.adapter.getItemCount();
        // The duplicate scan, display-name lookups and per-item sleep run off the main thread. All
        // view work is posted back through showToast, notifyAdapterChanged and refreshSummary.
        Thread fileInfoThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                List<FileTransferInfo> newFileInfoList = new ArrayList<>();

                // A null or empty input returns before any notify or refresh call, so the list and
                // summary stay as they were.
                if (uris == null || uris.size() == 0) {
                    return;
                }
                for (int i = 0; i < uris.size(); i++) {
                    // Path type 0: report and skip.
                    if (uris.get(i).pathType == 0) {
                        // The toast names the item by the display name ByteUtil looks up from its
                        // URI.
                        String toastText = String.format(Locale.ENGLISH,
                                App.instance.getString(R.string.sync_15_20_130),
                                ByteUtil.getDisplayName(App.instance, uris.get(i).uri));
                        Logger.error(StringDecoder.decode(1039206232195288326L),
                                StringDecoder.decode(1039206159180844294L) + uris.get(i).uri +
                                        StringDecoder.decode(1039206068986531078L) + toastText);
                        FileListFragment.showToast(FileListFragment.this, toastText);
                        continue;
                    }

                    // Skip duplicates.
                    boolean found = false;
                    // fileInfos already contains the items accepted earlier in this same loop,
                    // because each one is added right away below. So a URI that appears twice in
                    // one batch is added only once, and the second copy is reported as a
                    // duplicate.
                    if ((FileListFragment.this.fileInfos != null) && (FileListFragment.this.fileInfos.size() > 0)) {
                        // The copy-on-write iterator walks a snapshot, so concurrent adds or a
                        // clear from the UI thread do not break this scan.
                        for (Iterator iterator = FileListFragment.this.fileInfos.iterator(); iterator.hasNext(); ) {
                            FileTransferInfo info = (FileTransferInfo) iterator.next();
                            if (info.getUri().equals(uris.get(i).uri)) {
                                Logger.debug(StringDecoder.decode(1040320746143829254L),
                                        StringDecoder.decode(1040320673129385222L) + info.getUri());
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        String toastText = String.format(Locale.ENGLISH,
                                App.instance.getString(R.string.sync_15_20_131),
                                ByteUtil.getDisplayName(App.instance, uris.get(i).uri));
                        Logger.error(StringDecoder.decode(1039206026036858118L),
                                StringDecoder.decode(1039205953022414086L) + uris.get(i).uri +
                                        StringDecoder.decode(1039205862828100870L) +
                                        toastText);
                        FileListFragment.showToast(FileListFragment.this, toastText);
                    } else {
                        try {
                            // The 10 ms pause separates the currentTimeMillis values used as
                            // fileId, so records created one after another in a batch get
                            // different ids.
                            Thread.sleep(10);
                        } catch (Exception e) {
                            Logger.exception(StringDecoder.decode(1039205819878427910L),
                                    StringDecoder.decode(1039205746863983878L), e);
                        }

                        // file count
                        int fileCount = FileListFragment.this.adapter.getItemCount();

                        // file info
                        FileTransferInfo info = new FileTransferInfo();
                        // The index is the item count before this record is added. With 4 items
                        // listed, the new record gets index 4.
                        info.index = fileCount;
                        info.fileId = System.currentTimeMillis();
                        // These are placeholder values: no size, no bitmap, and the name value
                        // that refreshSummary looks for. The receiver replaces them once a worker
                        // reports the real details.
                        info.transferState = 1;
                        info.progress = 0;
                        info.pathType = uris.get(i).pathType;
                        info.fileSize = 0;
                        info.fileName = StringDecoder.decode(1040331487857036550L);
                        info.bitmap = null;
                        info.setUri(uris.get(i).uri);

                        Logger.info(StringDecoder.decode(1040331470677167366L),
                                StringDecoder.decode(1040331397662723334L) + info.index +
                                        StringDecoder.decode(1040331298878475526L) + info.fileId +
                                        StringDecoder.decode(1040331251633835270L) + info.fileSize +
                                        StringDecoder.decode(1040331195799260422L) + info.fileName +
                                        StringDecoder.decode(1040331139964685574L) + info.getUri().toString() +
                                        StringDecoder.decode(1040331075540176134L) + info.transferState +
                                        StringDecoder.decode(1040330998230764806L) + info.progress +
                                        StringDecoder.decode(1040330942396189958L) + info.pathType +
                                        StringDecoder.decode(1040330886561615110L) + uris.get(i).uri.toString());

                        // The record goes into both lists. newFileInfoList feeds the session array
                        // and the workers, while fileInfos makes it visible to the list and to the
                        // duplicate check at once.
                        newFileInfoList.add(info);
                        FileListFragment.this.fileInfos.add(info);

                        Logger.debug(StringDecoder.decode(1040330852201876742L),
                                StringDecoder.decode(1040330779187432710L) + newFileInfoList.size());
                    }
                }

                // refreshSummary reads sessionInfo, which only receives the new records below.
                // This call therefore still shows the earlier count and size, and the call after
                // the session update shows the new totals.
                FileListFragment.this.notifyAdapterChanged();
                FileListFragment.this.refreshSummary();

                // Append the new items to the session.
                if (newFileInfoList.size() > 0) {
                    Logger.info(StringDecoder.decode(1040321094036180230L), StringDecoder.decode(1040321021021736198L));
                    // The array is grown by copying. For example, 2 old records and 3 new ones
                    // give a 5-slot array, with the old records in slots 0–1 and the new ones in
                    // slots 2–4.
                    FileTransferInfo[] oldFilesInfo = sessionInfo.filesInfo;
                    FileTransferInfo[] filesInfo;
                    if (oldFilesInfo != null) {
                        filesInfo = new FileTransferInfo[oldFilesInfo.length + newFileInfoList.size()];
                        System.arraycopy(oldFilesInfo, 0, filesInfo, 0, oldFilesInfo.length);
                        for (int i = 0; i < newFileInfoList.size(); i++) {
                            filesInfo[oldFilesInfo.length + i] = newFileInfoList.get(i);
                        }
                    } else {
                        filesInfo = new FileTransferInfo[newFileInfoList.size()];
                        for (int i = 0; i < newFileInfoList.size(); i++) {
                            filesInfo[i] = newFileInfoList.get(i);
                        }
                    }
                    sessionInfo.filesInfo = filesInfo;
                    // Every batch that adds at least one item gives the session a new id taken
                    // from the current time.
                    sessionInfo.sessionId = System.currentTimeMillis();
                    // numOfFiles follows the array length, and refreshSummary displays it as the
                    // item count.
                    sessionInfo.numOfFiles = filesInfo.length;
                    sessionInfo.transferType = transferType;
                    sessionInfo.isFromShare = isFromShare;
                    sessionInfo.uploadPath = StringDecoder.decode(1040320926532455686L);
                    sessionInfo.sharedCamFileTransferMode = transferMode;
                    refreshSummary();
                } else {
                    Logger.debug(StringDecoder.decode(1040330607388740870L),
                            StringDecoder.decode(1040330534374296838L) +
                                    newFileInfoList.size() + StringDecoder.decode(1040330439885016326L));
                }

                // Read the details of each new item in a background worker.
                for (int i = 0; i < newFileInfoList.size(); i++) {
                    Logger.debug(StringDecoder.decode(1040330298151095558L),
                            StringDecoder.decode(1040330225136651526L) +
                                    newFileInfoList.get(i).getUri() +
                                    StringDecoder.decode(1040330134942338310L));
                    OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(FileInfoWorker.class);
                    HashMap map = new HashMap<>();
                    map.put(StringDecoder.decode(1040330070517828870L), notifyEveryCount + i);
                    map.put(StringDecoder.decode(1040330023273188614L), newFileInfoList.get(i).getUri().toString());
                    Data inputData = new Data.Builder().putAll(map).build();
                    requestBuilder.setInputData(inputData);
                    OneTimeWorkRequest request = requestBuilder.build();
                    WorkManager.getInstance(App.instance).enqueue(request);
                }
            }
        });
        // addFiles returns at once; the list and summary change later, when the thread posts its
        // updates.
        fileInfoThread.start();
    }

    /**
     * Collects the items of the intent's clip data, or of its data URI.
     * @return List<UriItem> uris
     */
    public final List<UriItem> getUrisFromIntent(Intent intent) {
        ArrayList<UriItem> uris = new ArrayList<>();
        try {
            if (intent.getClipData() != null) {
                for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                    uris.add(ByteUtil.toUriItem(
                            App.instance, intent, intent.getClipData().getItemAt(i).getUri()));
                }
            } else if (intent.getData() != null) {
                uris.add(ByteUtil.toUriItem(App.instance, intent, intent.getData()));
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040322017454148870L),
                    StringDecoder.decode(1040321944439704838L), e);
        }
        return uris;
    }

    /**
     * Expects a JSON object holding an array whose elements each carry an int path type and a URI
     * string. A parse error is logged, and the items read before it are kept. For example, if the
     * third element is malformed, two items are returned.
     */
    public final List<UriItem> parseJsonUris(String jsonUris) {
        ArrayList<UriItem> uris = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonUris);
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(1040321841360489734L));
            for (int i = 0; i < jsonArray.length(); i++) {
                uris.add(new UriItem(
                        jsonArray.getJSONObject(i).getInt(StringDecoder.decode(1040321798410816774L)),
                        Uri.parse(jsonArray.getJSONObject(i).getString(StringDecoder.decode(1040321759756111110L)))));
                Logger.debug(StringDecoder.decode(1040321742576241926L),
                        StringDecoder.decode(1040321669561797894L) + i +
                                StringDecoder.decode(1040321557892648198L) + jsonArray.getJSONObject(i)
                                .getInt(StringDecoder.decode(1040321798410816774L)) +
                                StringDecoder.decode(1040321463403367686L) +
                                Uri.parse(jsonArray.getJSONObject(i)
                                        .getString(StringDecoder.decode(1040321759756111110L))));
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040321411863760134L), StringDecoder.decode(1040321338849316102L), e);
        }
        return uris;
    }

    /**
     * Totals come from sessionInfo, not from fileInfos: the size is the sum of
     * filesInfo[i].fileSize and the count is numOfFiles. With no session or no array, both are 0.
     * The numbers are worked out on the calling thread, and only the view changes are posted to
     * the main looper.
     */
    public final void refreshSummary() {
        int count = 0;
        totalSize = 0;
        try {
            if (sessionInfo != null) {
                long totalFileSize = 0;
                if (sessionInfo.filesInfo != null) {
                    for (int i = 0; i < sessionInfo.filesInfo.length; i++) {
                        totalFileSize += sessionInfo.filesInfo[i].fileSize;
                    }
                }
                totalSize = totalFileSize;
                count = sessionInfo.numOfFiles;
            }
            Logger.info(StringDecoder.decode(1040319809840958726L),
                    StringDecoder.decode(1040319736826514694L) + count);

            // Copied into a final local so the posted Runnable sees the count as it was computed
            // here.
            final int c = count;
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    String totalSizeStr = FileSizeFormatter.formatFileSize(totalSize);
                    Logger.debug(StringDecoder.decode(1040329731215412486L),
                            StringDecoder.decode(1040329658200968454L) + c);

                    // Unselect all is shown only when at least one item is counted.
                    unselectAllButton.setVisibility((c > 0) ? View.VISIBLE : View.GONE);

                    // Send stays hidden while the list is empty or any item still has this name.
                    boolean canSend = false;
                    synchronized (FileListFragment.this) {
                        try {
                            if (fileInfos.size() > 0) {
                                canSend = true;
                                for (Iterator iterator = fileInfos.iterator(); iterator.hasNext(); ) {
                                    FileTransferInfo info = (FileTransferInfo) iterator.next();
                                    if (info.fileName.equals(StringDecoder.decode(1040331487857036550L))) {
                                        canSend = false;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            canSend = false;
                            Logger.exception(StringDecoder.decode(1040320905057619206L),
                                    StringDecoder.decode(1040320832043175174L), e);
                        }
                    }
                    // An event is logged each time Send is made visible, so repeated refreshes
                    // with a complete list log it repeatedly.
                    if (canSend) {
                        sendButton.setVisibility(View.VISIBLE);
                        EventLogger.logEvent(
                                StringDecoder.decode(1040329572301622534L),
                                StringDecoder.decode(1040329499287178502L));
                    } else {
                        sendButton.setVisibility(View.GONE);
                    }

                    TextView textViewCount = rootView.findViewById(R.id.textView_transfer_item_count);
                    textViewCount.setText(String.format(
                            Locale.ENGLISH, StringDecoder.decode(1040329434862669062L), c));
                    // Counts of 100 and more switch the counter to the smaller text size
                    // dimension, so three digits fit.
                    textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (c > 99) ?
                                    (App.instance.getResources().getDimension(R.dimen.xxhdpi_10sp)) :
                                    (App.instance.getResources().getDimension(R.dimen.xxhdpi_52_8sp)));

                    ((TextView) rootView.findViewById(R.id.textView_transfer_item_total_size))
                            .setText(String.format(
                                    App.instance.getString(R.string.sync_15_10_25_1), totalSizeStr));

                    // For example, a count of 2 or more picks the plural message, while 0 or 1
                    // picks the other one.
                    String messageText = App.instance.getString((c > 1) ?
                            R.string.sync_15_10_24 : R.string.sync_15_10_23);
                    TextView messageTextView = rootView.findViewById(R.id.textView_transfer_item_message);
                    messageTextView.setText(messageText);
                }
            });
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040319599387561222L),
                    StringDecoder.decode(1040319526373117190L), e);
        }
    }

    /**
     * Interface to notify RecyclerView that dataset has changed.
     */
    public final void notifyAdapterChanged() {
        if (getActivity() == null) {
            Logger.warn(StringDecoder.decode(1040320522805529862L), StringDecoder.decode(1040320449791085830L));
        } else if (isDetached()) {
            Logger.warn(StringDecoder.decode(1040320243632655622L), StringDecoder.decode(1040320170618211590L));
        } else {
            Logger.info(StringDecoder.decode(1040319947279912198L), StringDecoder.decode(1040319874265468166L));
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    adapter.notifyDataSetChanged();
                    Logger.info(StringDecoder.decode(1040329984618482950L),
                            StringDecoder.decode(1040329911604038918L) + adapter.getItemCount() +
                                    StringDecoder.decode(1040329791344954630L) + fileInfos.size());
                }
            });
        }
    }

    /**
     * Called when a view has been clicked.
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // All three clickable views registered in onViewCreated are handled here; other view ids
        // fall through without any effect.
        switch (view.getId()) {
            // TAP: remove select item
            case R.id.button_unselect_all:
                Logger.debug(StringDecoder.decode(1040325144190340358L),
                        StringDecoder.decode(1040325071175896326L));
                // Replacing the session and clearing fileInfos brings both totals back to zero, so
                // the next added item gets index 0 again.
                ByteUtil.clearAll(App.instance);
                sessionInfo = new FileTransferSessionInfo();
                fileInfos.clear();
                notifyAdapterChanged();
                refreshSummary();

                new UploadTask().execute(App.instance, 112, "Remove_File_BTN", 3, 1301, 1);
                break;

            // TAP: Add file
            case R.id.item_upper_block:
                // Opens the system picker for any type, with multiple selection and local,
                // openable content only. Request code 259 is the value onActivityResult checks
                // for.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                this.startActivityForResult(intent, 259);

                new UploadTask().execute(App.instance, 112, "Add_More_BTN", 3, 1301, 1);
                break;

            // TAP: send file
            case R.id.textView_transfer_item_send:
                Logger.debug(StringDecoder.decode(1040326260881837318L), StringDecoder.decode(1040326187867393286L) + transferMode);
                // Mode 3 needs hostAddress, port and serviceName from the arguments. Any exception
                // while building the connection is logged, and the activity finishes either way.
                if (transferMode == 3) {
                    try {
                        NsdServiceInfo connectInfo = new NsdServiceInfo();
                        connectInfo.setHost(InetAddress.getByName(hostAddress));
                        connectInfo.setPort(port);
                        connectInfo.setServiceName(serviceName);
                        connectInfo.setServiceType(StringDecoder.decode(1040326054723407110L));
                        connectInfo.setAttribute(StringDecoder.decode(1040325951644192006L), String.valueOf(port));
                        connectInfo.setAttribute(StringDecoder.decode(1040325930169355526L), String.valueOf(deviceType));
                        connectInfo.setAttribute(StringDecoder.decode(1040325900104584454L), String.valueOf(platformType));
                        // serviceName is split at its last parentheses. For example, "Tab(ab12)"
                        // gives the device name "Tab" and the match id "AB12". A name without "("
                        // makes substring throw, which the catch below logs.
                        String snString = serviceName.substring(0, serviceName.lastIndexOf('('));
                        String psString = serviceName.substring(serviceName.lastIndexOf('(') + 1, serviceName.lastIndexOf(')'));
                        psString = psString.toUpperCase();
                        SearchServiceInfo searchServiceInfo = new SearchServiceInfo();
                        searchServiceInfo.deviceName = snString;
                        searchServiceInfo.matchId = psString;
                        searchServiceInfo.connectFlags = 1;
                        searchServiceInfo.nsdServiceInfo = connectInfo;
                        GeneralUtility.startTransfer(this.shareViewModel, searchServiceInfo, this.sessionInfo, this.transferMode);

                        serviceName = StringDecoder.decode(1040325861449878790L);
                    } catch (Exception e) {
                        Logger.exception(StringDecoder.decode(1040325857154911494L), StringDecoder.decode(1040325784140467462L), e);
                    }
                    requireActivity().finish();
                } else {
                    // The device list fragment receives the session as JSON, together with the
                    // total size and pendingId, so it can carry on from this selection.
                    Bundle sendBundle = new Bundle();
                    sendBundle.putString(DeviceListFragment.ARG_MODE, "FileTransfer");
                    sendBundle.putString(DeviceListFragment.ARG_SESSION,
                            FileTransferSessionInfo.getJsonString(sessionInfo));
                    sendBundle.putLong(DeviceListFragment.ARG_FILE_SIZE, totalSize);
                    sendBundle.putLong(StringDecoder.decode(1040325470607854854L), pendingId);

                    Logger.debug(StringDecoder.decode(1040325423363214598L),
                            StringDecoder.decode(1040325350348770566L) +
                                    FileTransferSessionInfo.getJsonString(sessionInfo));

                    ((SendActivity) requireActivity()).showFragment(
                            SendActivity.FRAGMENT_DEVICE_LIST, sendBundle);
                }
                break;
        }
    }

    /**
     * Receive the result from the picker that is launched by clicking on Add file.
     * @param requestCode: The integer request code originally supplied to
     *                     startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode: The integer result code returned by the child activity through its setResult().
     * @param data: An Intent, which can return result data to the caller
     *(various data can be attached to Intent "extras").
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.debug(StringDecoder.decode(1040327360393465094L),
                StringDecoder.decode(1040327287379021062L) +
                        requestCode + StringDecoder.decode(1040327154235034886L) + resultCode);

        // Only a successful result for request 259 is handled here; everything else goes to the
        // superclass.
        if (requestCode == 259 && resultCode == Activity.RESULT_OK) {
            EventLogger.logScreen(requireActivity(), transferManager.tracker,
                    StringDecoder.decode(1040327089810525446L),
                    StringDecoder.decode(1040327016796081414L));
            // An empty selection leaves transferType and the list unchanged.
            List<UriItem> uris = getUrisFromIntent(data);
            if (uris.size() > 0) {
                this.transferType = (this.transferType == 0) ? 1 : this.transferType;
                addFiles(uris);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Created once with the fragment, so the object registered in onViewCreated is the same one
     * that onDestroyView unregisters.
     */
    public final BroadcastReceiver transferReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.warn(StringDecoder.decode(1040329267358944518L),
                        StringDecoder.decode(1040329194344500486L));
                return; // Ignore intent
            }

            // Each update has to carry an extras bundle and a non-empty action; otherwise it is
            // ignored.
            final Bundle extras = intent.getExtras();
            if (extras == null) {
                Logger.warn(StringDecoder.decode(1040328915171626246L),
                        StringDecoder.decode(1040328842157182214L));
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.warn(StringDecoder.decode(1040328562984307974L),
                        StringDecoder.decode(1040328489969863942L));
                return;
            }
            int index = extras.getInt(StringDecoder.decode(1040328206502022406L));
            // The index must point into fileInfos as it is now. For example, index 5 is dropped
            // while 5 items are listed, and after unselect all any pending index is dropped.
            if (index < 0 || index >= FileListFragment.this.fileInfos.size()) {
                return;
            }
            // Each of the three registered actions replaces one placeholder field of the indexed
            // record: size, name or bitmap.
            if (action.equals(StringDecoder.decode(1040328180732218630L))) {
                ((FileTransferInfo) FileListFragment.this.fileInfos.get(index)).fileSize =
                        extras.getLong(StringDecoder.decode(1040327948803984646L));
            } else if (action.equals(StringDecoder.decode(1040328112012741894L))) {
                ((FileTransferInfo) FileListFragment.this.fileInfos.get(index)).fileName =
                        extras.getString(StringDecoder.decode(1040327927329148166L));
            } else if (action.equals(StringDecoder.decode(1040328043293265158L))) {
                ((FileTransferInfo) FileListFragment.this.fileInfos.get(index)).bitmap =
                        (Bitmap) extras.getParcelable(StringDecoder.decode(1040327905854311686L));
            }

            // The view refresh only runs while the fragment is attached to an activity. The record
            // itself has already been updated above either way.
            if (isAdded()) {
                notifyAdapterChanged();
                refreshSummary();
            }
        }
    };
}
