/*
 * Shows incoming receive sessions and a history of received files, and lets the user open, select
 * and clear history entries. Each history list delivered by ReceiveViewModel is regrouped into
 * historyByDate, a map of date labels to entries, and dateKeys, its keys in order; the click
 * handlers then map an adapter position back to a group through dateKeys. A saved preference
 * decides whether the history appears in the recycler view or in the expandable list. The header
 * actions follow historyState, editMode and selectedIds. Tapping a history item starts a media
 * scan whose callback opens the file through an app chooser, and database writes run on
 * AppRoomDatabase.writeExecutor with a DbCallback.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.common.ReceiveSessionInfo;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter.HistoryRecyclerListAdapter;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter.ReceiveListAdapter;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.AppRoomDatabase;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.HomeActivity;
import com.teltario.syncv2.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountApi;
import unnamed.DbCallback;
import unnamed.DbClearTask;
import unnamed.DbInsertAllTask;
import unnamed.DbInsertTask;
import unnamed.ExpandableUpdateRunnable;
import unnamed.Logger;
import unnamed.ReceiveExpandableAdapter;
import unnamed.ReceiveViewModel;
import unnamed.RestoreStateRunnable;
import unnamed.ShareSessionController;
import unnamed.ShareSocketManager;
import unnamed.StringDecoder;

/**
 * Acts as the click listener for the toolbar, the history header, the clear dialog and the debug
 * buttons, and as the callback for both list adapters. Every click is routed through the single
 * onClick switch below.
 */
public class ReceiveActivity extends AppCompatActivity implements View.OnClickListener,
        ReceiveListAdapter.OnProgressButtonListener, HistoryRecyclerListAdapter.OnHistoryCardItemListener {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread. Toolbar refreshes,
     * state restoration and toasts raised from the scan callback all go through it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int REQUEST_NONE = 0x00000000;

    static {
        // Runs once when the class is loaded, and the decoded results are not stored.
        StringDecoder.decode(1040307358730767622L);
        StringDecoder.decode(1040307290011290886L);
        StringDecoder.decode(1040307191227043078L);
        StringDecoder.decode(1040307101032729862L);
    }

    /**
     * Backing list for receiveAdapter. The same instance is handed to the adapter in onCreate, so
     * it is cleared in place rather than replaced.
     */
    public List<ReceiveSessionInfo> receiveSessions;
    /**
     * Starts empty and is replaced by each list the view model delivers. updateHistoryHeader uses
     * its size to decide whether any header action is offered, and the click handler for views
     * without an id indexes it by adapter position.
     */
    public List<HistoryFileInfo> historyFiles;
    public RecyclerView historyRecycler;
    /**
     * Written to the saved-instance bundle. If it comes back non-empty on restore, a
     * RestoreStateRunnable is posted.
     */
    public String savedValue = StringDecoder.decode(1040311477604404486L);
    public ReceiveListAdapter receiveAdapter;
    public HistoryRecyclerListAdapter historyAdapter;
    public ReceiveExpandableAdapter expandableAdapter;
    /**
     * Selection reported by the history adapter. Null and empty both mean nothing is selected. In
     * edit mode a non-empty selection swaps the Cancel action for Clear.
     */
    public List<Long> selectedIds;

    /**
     * Holds the most recent toast so the next one can cancel it first, which stops messages from
     * queueing up.
     */
    public Toast toast;
    public boolean editMode = false;
    /**
     * Header actions and the edit and clear handlers only work while this is 1. A restored bundle
     * without the key yields 0, which leaves the header buttons as they were and ignores edit and
     * clear taps.
     */
    public int historyState = 1;

    /**
     * A LinkedHashMap keeps groups in the order they were first put, which is the order of the
     * entries in the delivered list. dateKeys relies on that order.
     */
    public LinkedHashMap<String, List<HistoryFileInfo>> historyByDate = new LinkedHashMap<>();
    /**
     * Index i holds the i-th key of historyByDate, so an adapter position or a selected index maps
     * to a group as historyByDate.get(dateKeys.get(i)).
     */
    public List<String> dateKeys = new ArrayList<>();
    /**
     * Confirmation dialog for clearing history. onBackPressed dismisses it instead of leaving the
     * screen while it is showing.
     */
    public AlertDialog alertDialog;

    /**
     * Replays the slide-in layout animation after a data change. For an ExpandableListView it
     * notifies expandableAdapter, and for a RecyclerView it notifies historyAdapter, in both cases
     * the activity's own field rather than the view's adapter. It does nothing if the view has no
     * adapter or is some other type.
     */
    public static void refreshAdapter(ReceiveActivity activity, final @NonNull Object object) {
        if (object instanceof ExpandableListView) {
            final ExpandableListView view = (ExpandableListView) object;
            if (view.getAdapter() != null) {
                view.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
                        view.getContext(), R.anim.asus_layout_animation_from_right));
                activity.expandableAdapter.notifyDataSetChanged();
                view.scheduleLayoutAnimation();
            }
        } else if (object instanceof RecyclerView) {
            final RecyclerView view = (RecyclerView) object;
            if (view.getAdapter() != null) {
                view.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
                        view.getContext(), R.anim.asus_layout_animation_from_right));
                activity.historyAdapter.notifyDataSetChanged();
                view.scheduleLayoutAnimation();
            }
        }
    }

    /**
     * Reads a boolean setting off the UI thread and then hands the grouped history to an
     * ExpandableUpdateRunnable on the UI thread. The context must be a ReceiveActivity because of
     * the cast in run.
     */
    public static final class HistoryLoadThread extends Thread {

        /**
         * Static, so every constructor call replaces it for all instances, and a running thread
         * reads whichever context was set last. It is weak, so it does not keep a finished
         * activity alive.
         */
        public static WeakReference<Context> contextRef;

        public boolean settingEnabled = false;
        public LinkedHashMap<String, List<HistoryFileInfo>> historyMap;
        public List<HistoryFileInfo> historyList;
        public ExpandableListView listView;

        public HistoryLoadThread(Context context, LinkedHashMap<String, List<HistoryFileInfo>> historyMap,
                          List<HistoryFileInfo> historyList, ExpandableListView listView) {
            contextRef = new WeakReference<>(context);
            this.historyMap = historyMap;
            this.historyList = historyList;
            this.listView = listView;
        }

        @Override
        public final void run() {
            // Exits quietly if the activity has been collected or any input is missing.
            if (contextRef.get() == null || historyMap == null
                    || historyList == null || listView == null) {
                return;
            }
            try {
                settingEnabled = contextRef.get().getSharedPreferences(
                        StringDecoder.decode(1040311808316886278L), Context.MODE_PRIVATE
                ).getBoolean(StringDecoder.decode(1040311756777278726L), false);
                // A context that is not a ReceiveActivity throws here, and the exception is caught
                // and logged below.
                ReceiveActivity activity = (ReceiveActivity) contextRef.get();
                activity.runOnUiThread(new ExpandableUpdateRunnable(
                        activity, settingEnabled, historyMap, historyList, listView
                ));
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1040311662287998214L), StringDecoder.decode(1040311593568521478L), e);
            }
        }
    }

    public ScanCompletedListener scanCompletedListener = new ScanCompletedListener();

    /**
     * Merges a group into the map. If the label already exists, the entries are appended to the
     * existing list and the key keeps its original position. Otherwise the given list itself
     * becomes the value. Example: sessions 7 and 8 both labelled with today's text end up as one
     * group holding the entries of 7 followed by those of 8.
     */
    private static void putGroup(LinkedHashMap<String, List<HistoryFileInfo>> data, String key,
                                 List<HistoryFileInfo> list) {
        List<HistoryFileInfo> existing = data.get(key);
        if (existing != null) {
            existing.addAll(list);
        } else {
            data.put(key, list);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(StringDecoder.decode(1040311473309437190L), StringDecoder.decode(1040311404589960454L));
        setContentView(R.layout.fragment_transfer_receive);

        // Both lists have to exist before the adapters below are built around them.
        receiveSessions = new ArrayList<>();
        historyFiles = new ArrayList<>();

        RecyclerView receiveRecycler = findViewById(R.id.recycler_view_receive);
        // One span, vertical and not reversed, so it lays items out as a plain top-to-bottom list.
        StaggeredGridLayoutManager receiveLayout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        receiveLayout.setReverseLayout(false);
        receiveAdapter = new ReceiveListAdapter(this, receiveSessions);
        receiveRecycler.setAdapter(receiveAdapter);
        receiveRecycler.setLayoutManager(receiveLayout);


        historyRecycler = findViewById(R.id.recycler_list_view_history);
        StaggeredGridLayoutManager historyLayout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        historyLayout.setReverseLayout(false);
        // The history adapter receives the map instance that exists at this point, before any data
        // arrives.
        historyAdapter = new HistoryRecyclerListAdapter(this, historyByDate);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.setLayoutManager(historyLayout);
        final ExpandableListView expandableListView = findViewById(R.id.expandable_list_view_history);
        expandableAdapter = new ReceiveExpandableAdapter(this, historyFiles);
        expandableListView.setAdapter(expandableAdapter);

        //from database
        ViewModelProvider viewModelProvider = (new ViewModelProvider(this));
        // Scoped to this activity, so the view model and its history list survive configuration
        // changes.
        final ReceiveViewModel receiveViewModel = viewModelProvider.get(ReceiveViewModel.class);
        // Rebuilds the grouping each time a new history list arrives. A null list is ignored and
        // the previous groups stay as they were.
        receiveViewModel.historyList.observe(this, new Observer() {
            @Override
            public final void onChanged(@Nullable Object u) {
                final List<HistoryFileInfo> historyFileInfo = (List<HistoryFileInfo>) u;
                if (historyFileInfo != null) {
                    historyFiles = historyFileInfo;

                    LinkedHashMap<String, List<HistoryFileInfo>> data = new LinkedHashMap<>();
                    List<HistoryFileInfo> list = new ArrayList<>();
                    // Two label styles: df formats the time inside the sync_15_20_163 template for
                    // entries from today, and historyDateFormat is used for entries from other
                    // days.
                    SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(1040307474694884614L), Locale.ENGLISH);
                    SimpleDateFormat historyDateFormat = new SimpleDateFormat(StringDecoder.decode(1040307440335146246L), Locale.ENGLISH);

                    // Walk through: with session ids [5, 5, 9], i=0 sees the same id next and
                    // keeps going, i=1 sees 9 next and closes the group [e0, e1], and i=2 is the
                    // last entry and closes [e2]. Each group is labelled by the timestamp of its
                    // last entry.
                    for (int i = 0; i < historyFileInfo.size(); i++) {//group consecutive entries of one session under a date label
                        list.add(historyFileInfo.get(i));
                        if (i == historyFileInfo.size() - 1) {
                            // The final entry always closes the open group, so no trailing entries
                            // are dropped. A label that already exists in the map has the entries
                            // appended to its list, while the key keeps its first insertion position.
                            putGroup(data, DateUtils.isToday(historyFileInfo.get(i).getFileTimestampInMillis())
                                            ? String.format(Locale.ENGLISH, getString(R.string.sync_15_20_163), df.format(historyFileInfo.get(i).getFileTimestampInMillis()))
                                            : historyDateFormat.format(historyFileInfo.get(i).getFileTimestampInMillis()),
                                    list);
                            // A fresh list is needed because putGroup may keep the old one as the
                            // map value.
                            list = new ArrayList<>();
                        } else if (historyFileInfo.get(i).getSessionId() != historyFileInfo.get(i + 1).getSessionId()) {
                            // The session changes at the next entry, so the current run is closed
                            // under its label and a new run starts.
                            putGroup(data, DateUtils.isToday(historyFileInfo.get(i).getFileTimestampInMillis())
                                            ? String.format(Locale.ENGLISH, getString(R.string.sync_15_20_163), df.format(historyFileInfo.get(i).getFileTimestampInMillis()))
                                            : historyDateFormat.format(historyFileInfo.get(i).getFileTimestampInMillis()),
                                    list);
                            list = new ArrayList<>();
                        }
                    }
                    // Only assigned after the full pass, so historyByDate never refers to a
                    // half-built map.
                    historyByDate = data;//assign list to global list
                    // Copied from keySet, so each index lines up with the map's insertion order.
                    dateKeys = new ArrayList<>(historyByDate.keySet());

                    // entries with no target device name are handed to the database task
                    try {
                        for (int i = 0; i < historyByDate.size(); i++) {
                            List<HistoryFileInfo> staleEntries = new ArrayList<>();
                            // A group can hold several sessions, so each entry is checked on its own.
                            for (HistoryFileInfo entry : historyByDate.get(dateKeys.get(i))) {
                                if (entry.getTargetDeviceName() == null) {
                                    staleEntries.add(entry);
                                }
                            }
                            // Each group with such entries gets its own database task, so
                            // several such groups start several tasks.
                            if (staleEntries.size() != 0) {
                                DbCallback callback = new DbCallback(ReceiveActivity.this);
                                // The write runs on the database executor, not the UI thread. The
                                // callback receives this activity.
                                AppRoomDatabase.writeExecutor.execute(new DbInsertTask(callback, staleEntries));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while scanning the groups is logged, and the thread below
                        // still starts.
                        Logger.error(StringDecoder.decode(1040309158322064646L), StringDecoder.decode(1040309089602587910L), e);
                    }

                    // reads the view mode preference off the UI thread, then updates the expandable list
                    new HistoryLoadThread(ReceiveActivity.this, historyByDate, historyFileInfo, expandableListView)
                            .start();
                }
            }
        });

        // Set OnClickListener to buttons.
        ConstraintLayout constraintLayout = findViewById(R.id.toolbar_left_button);
        // The toolbar button and the three header text views all go to onClick, which tells them
        // apart by view id.
        constraintLayout.setOnClickListener(this);
        TextView historyTextViewEdit = findViewById(R.id.history_textView_edit);
        historyTextViewEdit.setOnClickListener(this);
        TextView historyTextViewCancel = findViewById(R.id.history_textView_cancel);
        historyTextViewCancel.setOnClickListener(this);
        TextView historyTextViewClear = findViewById(R.id.history_textView_clear);
        historyTextViewClear.setOnClickListener(this);

        // clear_db and insert_new_all both queue database tasks from onClick.
        Button btn = findViewById(R.id.clear_db);
        btn.setOnClickListener(this);
        Button insert_new_all = findViewById(R.id.insert_new_all);
        insert_new_all.setOnClickListener(this);


        // Uses the application context, so nothing here holds on to the activity.
        AccountApi.initialize(getApplicationContext());

        //from preferences
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sharedPref = getSharedPreferences(StringDecoder.decode(1040313195591322886L), Context.MODE_PRIVATE);
                final boolean listMode = sharedPref.getBoolean(StringDecoder.decode(1040313144051715334L), false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.recycler_list_view_history).setVisibility(listMode ? View.GONE : View.VISIBLE);
                        findViewById(R.id.expandable_list_view_history).setVisibility(listMode ? View.VISIBLE : View.GONE);
                    }
                });
            }

        }.start();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.info(StringDecoder.decode(1040311365935254790L), StringDecoder.decode(1040311297215778054L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info(StringDecoder.decode(1040311151186889990L), StringDecoder.decode(1040311082467413254L));
        // Runs on every resume, so the toolbar and header are rebuilt after returning from another
        // screen.
        refreshToolbar();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.info(StringDecoder.decode(1040311039517740294L), StringDecoder.decode(1040310970798263558L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.info(StringDecoder.decode(1040310936438525190L), StringDecoder.decode(1040310867719048454L));
    }

    @Override
    public final void onBackPressed() {
        Logger.info(StringDecoder.decode(1040310292193430790L), StringDecoder.decode(1040310223473954054L));

        // A showing clear-history dialog takes the back press. Only when no dialog is showing does
        // the screen navigate away.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            navigateBack();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.info(StringDecoder.decode(1040311262856039686L), StringDecoder.decode(1040311194136562950L));
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Both values are written before the superclass saves the view state.
        outState.putInt(StringDecoder.decode(1040310837654277382L), historyState);
        outState.putString(StringDecoder.decode(1040310738870029574L), savedValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info(StringDecoder.decode(1040310648675716358L), StringDecoder.decode(1040310579956239622L));
        // If the key is missing, 0 comes back, which disables the header logic and the edit and
        // clear handlers.
        historyState = savedInstanceState.getInt(StringDecoder.decode(1040310481171991814L), 0);
        savedValue = savedInstanceState.getString(StringDecoder.decode(1040310382387744006L));
        if (savedValue != null && !savedValue.isEmpty()) {
            Logger.info(StringDecoder.decode(1040307895601679622L), StringDecoder.decode(1040307826882202886L));
            // Posting defers the restore until after the current message, so it runs once the
            // restored views are in place.
            mainHandler.post(new RestoreStateRunnable(this));
        }
    }

    /**
     * Empties the in-memory session and history collections and then goes to SyncActivity. With
     * CLEAR_TOP, if SyncActivity is already in the task, every activity above it, including this
     * one, is finished. Failures are logged rather than thrown.
     */
    public final void navigateBack() {
        Logger.info(StringDecoder.decode(1040308398112853254L), StringDecoder.decode(1040308329393376518L));
        try {
            if (this.receiveSessions != null) {
                this.receiveSessions.clear();
            }
            if (this.historyFiles != null) {
                this.historyFiles.clear();
            }
            if (this.historyByDate != null) {
                this.historyByDate.clear();
            }
            if (this.dateKeys != null) {
                this.dateKeys.clear();
            }

            Intent intent = new Intent(this, SyncActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040308243494030598L), StringDecoder.decode(1040308174774553862L), e);
        }
    }

    public final void refreshToolbar() {
        try {
            // The try only covers posting. Exceptions inside the runnable are not caught here,
            // although updateHistoryHeader catches its own.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout layout = findViewById(R.id.custom_toolbar);
                    layout.setBackground(ContextCompat.getDrawable(ReceiveActivity.this, R.drawable.bg_actionbar));
                    findViewById(R.id.send_file_right_pic).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.toolbar_middle_textView_title)).setText(R.string.sync_15_10_3);
                    findViewById(R.id.toolbar_left_imageView_drawer).setVisibility(View.GONE);
                    findViewById(R.id.toolbar_left_imageView_back).setVisibility(View.VISIBLE);

                    // Called last, after the toolbar is set, so the header reflects the current
                    // edit and selection state.
                    updateHistoryHeader();
                }
            });
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040308045925534982L), StringDecoder.decode(1040307977206058246L), e);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateHistoryHeader() {
        try {
            final TextView historyTextViewTitle = findViewById(R.id.history_textView_title);
            final TextView historyTextViewEdit = findViewById(R.id.history_textView_edit);
            final TextView historyTextViewCancel = findViewById(R.id.history_textView_cancel);
            final TextView historyTextViewClear = findViewById(R.id.history_textView_clear);
            historyTextViewTitle.setText(R.string.sync_15_20_164);
            historyTextViewEdit.setText(R.string.sync_16_35_02);
            historyTextViewCancel.setText(R.string.sync_15_20_168);
            historyTextViewClear.setText(R.string.sync_16_35_04);


            if (historyState == 1 && historyFiles != null && historyFiles.size() != 0) {
                if (editMode) {
                    if (selectedIds == null || selectedIds.size() == 0) {
                        historyTextViewEdit.setVisibility(View.GONE);
                        historyTextViewCancel.setVisibility(View.VISIBLE);
                        historyTextViewClear.setVisibility(View.GONE);
                    } else {
                        historyTextViewEdit.setVisibility(View.GONE);
                        historyTextViewCancel.setVisibility(View.GONE);
                        historyTextViewClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    historyTextViewEdit.setVisibility(View.VISIBLE);
                    historyTextViewCancel.setVisibility(View.GONE);
                    historyTextViewClear.setVisibility(View.GONE);
                }
            } else if (historyState == 1) {
                historyTextViewEdit.setVisibility(View.GONE);
                historyTextViewCancel.setVisibility(View.GONE);
                historyTextViewClear.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040307758162726150L), StringDecoder.decode(1040307689443249414L), e);
        }
    }

    @Override
    public final List<Long> getCheckedIds() {
        // Returns the live selection list, not a copy. It may be null before the adapter has
        // reported anything.
        return selectedIds;
    }

    @Override
    public final void onCheckedIdsChanged(List<Long> ids) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds = ids;
        updateHistoryHeader();
    }

    @Override
    public final void onProgressButtonClick(long id) {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        ShareViewModel shareViewModel = viewModelProvider.get(ShareViewModel.class);

        if (shareViewModel == null) {
            return;
        }

        Logger.info(StringDecoder.decode(1040177938481237254L), StringDecoder.decode(1040177874056727814L));
        ShareSessionController sessionController = ShareViewModel.sessionController;
        if (sessionController != null) {
            ShareSocketManager socketManager = sessionController.socketManager;
            if (socketManager != null) {
                Logger.info(StringDecoder.decode(1039425168153201926L), StringDecoder.decode(1039425043599150342L) + id);
                try {
                    Bundle bundle = new Bundle();
                    // These two values plus the id are the entire payload the session side reads
                    // from the bundle.
                    bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 2);
                    bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 5);
                    bundle.putLong(StringDecoder.decode(1039424790196079878L), id);
                    EventBus.getDefault().post(new CommonBusEvent(socketManager.eventKey, bundle));
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039424747246406918L), StringDecoder.decode(1039424622692355334L), e);
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on view id. Views without an id fall into case -1, which is View.NO_ID.
        switch (v.getId()) {
            case R.id.toolbar_left_button: {
                navigateBack();
                break;
            }
            case R.id.history_textView_edit:
            case R.id.history_textView_cancel: {
                // Edit and Cancel share one handler. The activity flag and the adapter flag are
                // flipped together, so they stay in step as long as both start out equal.
                if (historyState != 1) {
                    return;
                }
                editMode = !editMode;
                historyAdapter.editMode = !historyAdapter.editMode;
                historyAdapter.notifyDataSetChanged();
                updateHistoryHeader();
                break;
            }
            case R.id.history_textView_clear: {
                try {
                    if (historyState != 1) {
                        return;
                    }
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // The dialog content is inflated without a parent, and AlertDialog supplies
                    // the window.
                    View clearHistoryDailog = inflater.inflate(R.layout.layout_dialog_clear_history, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialogStyle);

                    builder.setView(clearHistoryDailog);
                    alertDialog = builder.create();
                    // Touching outside does nothing, so only the two buttons or back can close the
                    // dialog.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                    // The buttons are looked up after show, once the dialog content is attached.
                    // Both buttons route back into this onClick.
                    View clearHistoryNegative = alertDialog.findViewById(R.id.button_dialog_clear_history_negative);
                    if (clearHistoryNegative != null) {
                        clearHistoryNegative.setOnClickListener(this);
                    }

                    View clearHistoryPositive = alertDialog.findViewById(R.id.button_dialog_clear_history_positive);
                    if (clearHistoryPositive != null) {
                        clearHistoryPositive.setOnClickListener(this);
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040310163344411910L), StringDecoder.decode(1040310094624935174L), e);
                }
                break;
            }
            case R.id.button_dialog_clear_history_negative: {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                break;
            }
            case R.id.button_dialog_clear_history_positive: {
                Logger.info(StringDecoder.decode(1040310025905458438L), StringDecoder.decode(1040309957185981702L));
                try {
                    // editMode is set to false here rather than toggled, while the adapter flag is
                    // toggled further down.
                    editMode = false;
                    List<HistoryFileInfo> allDatafortofilelist = new ArrayList<>();
                    if ((selectedIds != null && selectedIds.size() != 0)) {
                        // Each selected value is compared with the group indexes 0 to size-1, and
                        // a match adds that whole group. Example: selectedIds [0, 2] with three
                        // groups collects every entry of dateKeys[0] and dateKeys[2]. Values
                        // outside that range match nothing.
                        for (long l : selectedIds) {
                            for (int i = 0; i < this.historyByDate.size(); i++) {
                                if (l == i) {
                                    allDatafortofilelist.addAll(this.historyByDate.get(this.dateKeys.get(i)));
                                }
                            }
                        }
                        // The selection is reset after use, so the header no longer offers Clear.
                        selectedIds = new ArrayList<>();
                    }
                    if (allDatafortofilelist.size() != 0) {
                        DbCallback callback = new DbCallback(this);
                        // Nothing is queued when no group matched.
                        AppRoomDatabase.writeExecutor.execute(new DbInsertTask(callback, allDatafortofilelist));
                    }

                    updateHistoryHeader();
                    historyAdapter.editMode = !historyAdapter.editMode;
                    historyAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040308995113307398L), StringDecoder.decode(1040308926393830662L), e);
                }

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                break;
            }
            case R.id.clear_db: {
                DbCallback callback = new DbCallback(this);
                // Runs the clear task on the database executor. Any resulting refresh reaches the
                // screen through the view model observer.
                AppRoomDatabase.writeExecutor.execute(new DbClearTask(callback));
                break;
            }
            case R.id.insert_new_all: {
                DbCallback callback = new DbCallback(this);
                AppRoomDatabase.writeExecutor.execute(new DbInsertAllTask(callback));
                break;
            }
            case R.id.layout_history_group: {
                try {
                    if (this.historyRecycler != null) {
                        // Converts the tapped card to its adapter position. -1 means the view is
                        // no longer bound, and edit mode also stops the group from opening.
                        int pos = this.historyRecycler.getChildAdapterPosition(v);
                        if (pos != -1 && !editMode) {
                            try {
                                final List<HistoryFileInfo> data = this.historyByDate.get(
                                        this.dateKeys.get(pos));
                                Intent intent = new Intent(ReceiveActivity.this, ReceiveFileListActivity.class);
                                Bundle bundle = new Bundle();
                                // The cast holds because each group list is built as an ArrayList
                                // in the observer. The receiving screen reads the group under this
                                // exact key.
                                bundle.putSerializable("history file list", (ArrayList<HistoryFileInfo>) data);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(1040309720962780422L), StringDecoder.decode(1040309652243303686L), e);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040309531984219398L), StringDecoder.decode(1040309463264742662L), e);
                }
                break;
            }
            case -1: {
                try {
                    if (historyRecycler != null) {
                        // This path indexes the flat historyFiles list by adapter position, not
                        // the grouped map.
                        int pos = historyRecycler.getChildAdapterPosition(v);
                        if (pos != -1 && !editMode) {
                            HistoryFileInfo f = historyFiles.get(pos);
                            // The MIME type comes from the path's extension and may be null when
                            // the extension is unknown. The listener opens the file once the scan
                            // finishes.
                            MediaScannerConnection.scanFile(this, new String[]{f.getFilePath()},
                                    new String[]{MimeTypeMap.getSingleton()
                                            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.getFilePath()))}, scanCompletedListener);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040309300055985414L), StringDecoder.decode(1040309231336508678L), e);
                }
                break;
            }
        }
    }


    /**
     * After a media scan, works out a content or file location and a MIME type and offers the file
     * to other apps through a chooser.
     */
    class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public final void onScanCompleted(final String path, Uri uri) {
            try {
                String destPath = StringDecoder.decode(1040313049562434822L);
                String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                String type = "";
                // If destPath has the decoded scheme, the content resolver supplies the type.
                // Otherwise the type comes from the extension, and when the extension is empty,
                // from the text after the last separator in the path.
                if (Objects.equals(Uri.parse(destPath).normalizeScheme().getScheme(), StringDecoder.decode(1040313045267467526L))) {
                    type = getContentResolver().getType(Uri.parse(destPath));
                } else {
                    extension = extension.length() == 0
                            ? path.substring(path.lastIndexOf(StringDecoder.decode(1040313010907729158L)) + 1) : extension;
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }

                if (uri == null) {
                    try {
                        File file = new File(path);
                        final String fileName = file.getName();
                        String newFilePath = path;
                        if (file.exists()) {
                            if (type != null) {
                                // The type prefix picks the media collection in order: insertImage
                                // for the first prefix, and addToMediaStore with the audio and
                                // then the video collection for the next two. Any other type keeps
                                // the original path.
                                if (type.toLowerCase().startsWith(StringDecoder.decode(1040313002317794566L))) {
                                    newFilePath = MediaStore.Images.Media.insertImage(getContentResolver(),
                                            path, fileName, StringDecoder.decode(1040312976547990790L));
                                } else if (type.toLowerCase().startsWith(StringDecoder.decode(1040312972253023494L))) {
                                    newFilePath = addToMediaStore(
                                            ReceiveActivity.this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, type, fileName, path);
                                } else if (type.toLowerCase().startsWith(StringDecoder.decode(1040312946483219718L))) {
                                    newFilePath = addToMediaStore(
                                            ReceiveActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, type, fileName, path);
                                }
                            } else {
                                // A file with no known type falls back to destPath.
                                newFilePath = destPath;
                            }
                        } else {
                            if (toast != null) {
                                // The previous toast is cancelled here, and the new one is created
                                // on the main thread by the posted runnable.
                                toast.cancel();
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toast = Toast.makeText(
                                            ReceiveActivity.this,
                                            String.format(Locale.ENGLISH, getResources().getString(R.string.sync_15_20_130), fileName),
                                            Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                            newFilePath = destPath;
                        }
                        // May be null if insertImage could not store the file. The emptiness check
                        // below then ends the method.
                        destPath = newFilePath;
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(1040312920713415942L), StringDecoder.decode(1040312851993939206L), e);
                    }

                } else {
                    destPath = uri.toString();
                }


                if (destPath == null || destPath.length() == 0) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Read permission is granted on the uri, and NEW_TASK starts the viewer in its own
                // task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndTypeAndNormalize(
                        Uri.parse(destPath),
                        type != null ? Intent.normalizeMimeType(type) : "*/*");

                List<ComponentName> disallowedApps = new ArrayList<>();
                // Excludes HomeActivity from the chooser so this app's own entry point is not
                // offered as a viewer.
                disallowedApps.add(new ComponentName(getApplicationContext(), HomeActivity.class));

                Intent chooser = Intent.createChooser(intent, getString(R.string.sync_15_10_30));
                chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, disallowedApps.toArray(new Parcelable[0]));

                startActivity(chooser);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1040312439677078790L), StringDecoder.decode(1040312370957602054L), e);
            }
        }
    }

    /**
     * Inserts a media-store row describing the file and returns the new row's uri as a string. If
     * the insert returns null or throws, it returns the decoded default instead. Both display-name
     * columns get fileName.
     */
    public static String addToMediaStore(
            ReceiveActivity activity, @NonNull Uri contentUri, String fileType, String fileName, String filePath) {

        String newFilePath = StringDecoder.decode(1040308831904550150L);
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(1040308827609582854L), fileName);
            values.put(StringDecoder.decode(1040308801839779078L), fileName);
            values.put(StringDecoder.decode(1040308741710236934L), fileType);
            values.put(StringDecoder.decode(1040308698760563974L), Uri.parse(filePath).toString());
            // Divides milliseconds by 1000 to get seconds, for example 12,345 ms becomes 12.
            values.put(StringDecoder.decode(1040308672990760198L), System.currentTimeMillis() / 1000);
            // This extra value is only written on Android Q and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(StringDecoder.decode(1040308625746119942L), System.currentTimeMillis());
            }

            Uri uri = activity.getContentResolver().insert(contentUri, values);
            if (uri != null) {
                newFilePath = uri.toString();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040308582796446982L), StringDecoder.decode(1040308514076970246L), e);
        }
        return newFilePath;
    }
}
