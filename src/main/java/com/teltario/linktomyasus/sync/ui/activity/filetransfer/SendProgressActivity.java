/*
 * Shows the progress of sending a file-transfer session and closes itself when the session ends.
 * onStart takes the session JSON from the launching intent and, depending on the view model's
 * state, either passes the session to the view model or sends each file itself through
 * FileTransferManager. A local broadcast receiver is registered in onCreate and removed in
 * onDestroy. Its transfer-update broadcasts are parsed and handed to restoreListener, which works
 * out status, average progress and current file index on a worker thread and posts
 * updateProgressViews to the handler. The cancel button cancels the session by the last sessionId
 * seen.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static unnamed.StringDecryptor.decrypt;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.syncv2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AddItemViewModel;
import unnamed.Logger;
import unnamed.BaseActivity;
import unnamed.CompletionTask;
import unnamed.EventReportTask;
import unnamed.EventTypeNames;
import unnamed.FileTransferManager;
import unnamed.LocalBroadcastHelper;
import unnamed.ShareSessionController;
import unnamed.PermissionUtils;
import unnamed.ProgressUpdateTask;
import unnamed.RestoreStateTask;
import unnamed.ViewUpdateTask;

public class SendProgressActivity extends BaseActivity implements View.OnClickListener {
    public static final int PLACEHOLDER_CODE = 0;

    static {
        decrypt(8961605616608236304L);
        decrypt(8961605526413923088L);
    }

    /** The session being sent, as FileTransferSessionInfo JSON. */
    public static final String EXTRA_SESSION = decrypt(8961611221540557584L);

    /**
     * Written by restoreListener's worker thread and read by onClick on the UI thread, so it is
     * volatile. It keeps the field default until the first transfer event arrives.
     */
    public volatile long sessionId;
    public AddItemViewModel viewModel;
    /**
     * Created with the activity. Worker threads use it to get UI updates and finishAfterTransition
     * back onto the activity's thread.
     */
    public Handler handler = new Handler();
    public final BackPressedHandler backPressedHandler = new BackPressedHandler(this);
    /**
     * The last session accepted in onStart. An intent carrying an equal session is ignored rather
     * than processed twice.
     */
    public FileTransferSessionInfo sessionInfo = new FileTransferSessionInfo();
    /**
     * Refreshed from viewModel.getState() in onStart and onResume, and overwritten by the third
     * broadcast action in actionReceiver.
     */
    public String state = decrypt(8961613059786560272L);
    /**
     * Filled in on the first transfer event that finds it empty, so later events keep the time of
     * that first event. It is volatile because a worker thread writes it and updateProgressViews
     * reads it.
     */
    public volatile String date = decrypt(8961613038311723792L);
    /**
     * Round-trips through the saved-instance bundle in onSaveInstanceState and
     * onRestoreInstanceState.
     */
    public String savedState = decrypt(8961613034016756496L);

    /**
     * Callback that receives one parsed transfer event, whose data is expected to be a
     * FileTransferSessionInfo.
     */
    public interface OnRestoreListener {
        void onRestore(EventInfo eventInfo);

    }

    /**
     * Each event gets its own new thread, so the status and progress work stays off the thread
     * that delivered the broadcast.
     */
    public final OnRestoreListener restoreListener = new OnRestoreListener() {
        @Override
        public void onRestore(EventInfo eventInfo) {
            Runnable runnableCode = new Runnable() {
                @Override
                public void run() {
                    FileTransferSessionInfo sessionInfo = (FileTransferSessionInfo) eventInfo.data;
                    int type = eventInfo.type;
                    Logger.info(decrypt(8961615946004583184L),
                            decrypt(8961615855810269968L) + EventTypeNames.describe(type));

                    // An event without session data changes nothing: no status, no progress update
                    // and no exit.
                    if (sessionInfo == null)
                        return;

                    // The date and sessionId are updated together under the activity's monitor,
                    // because events run on separate threads.
                    synchronized (SendProgressActivity.this) {
                        if (date.length() == 0) {
                            Date dt = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat(decrypt(8961615722666283792L),
                                    Locale.ENGLISH);
                            date = sdf.format(dt);
                        }

                        sessionId = sessionInfo.sessionId;
                    }
                    String status;
                    boolean dimBackground = false;

                    // Event types 2049, 2050, 2054 and 2055 each pick a status string, and any
                    // other type uses a default string. Only 2054 and 2055 set dimBackground, and
                    // those two types also close the activity further down.
                    switch (type) {
                        case 2049:
                            status = String.valueOf(getResources().getText(R.string.sync_15_10_15_1));
                            Logger.info(decrypt(8961615666831708944L), decrypt(8961615576637395728L) + status);
                            break;
                        case 2054:
                            status = String.valueOf(getResources().getText(R.string.sync_15_10_17_1));
                            Logger.info(decrypt(8961615099896025872L), decrypt(8961615009701712656L) + status);
                            dimBackground = true;
                            break;
                        case 2050:
                            status = String.valueOf(getResources().getText(R.string.sync_15_10_19_1));
                            Logger.info(decrypt(8961615370478965520L), decrypt(8961615280284652304L) + status);
                            break;
                        case 2055:
                            status = String.valueOf(getResources().getText(R.string.sync_15_10_12_1));
                            Logger.info(decrypt(8961614842197988112L), decrypt(8961614752003674896L) + status);
                            dimBackground = true;
                            break;
                        default:
                            status = decrypt(8961614601679819536L);
                            break;
                    }

                    // Sums the progress of files in list order up to and including the first one
                    // in transfer state 0 or 1, whose position becomes index. For example, three
                    // files at 100, 100 and 40 with the third in state 1 give a sum of 240, index
                    // 3 and an average of 80. If the last file is in state 3, index becomes
                    // numOfFiles. With zero files the loop and the division are skipped, so
                    // progress and index stay 0.
                    long progress = 0;
                    int index = 0;
                    if (sessionInfo.numOfFiles != 0) {
                        for (FileTransferInfo fileInfo : sessionInfo.filesInfo) {
                            progress += fileInfo.progress;

                            Logger.info(decrypt(8961614597384852240L), decrypt(8961614507190539024L) + fileInfo.fileName);
                            if ((1 == fileInfo.transferState) || (0 == fileInfo.transferState)) {
                                index = fileInfo.index + 1;
                                break;
                            } else if ((3 == fileInfo.transferState) && (fileInfo.index == (sessionInfo.numOfFiles - 1)))
                                index = sessionInfo.numOfFiles;
                        }
                        // Integer division truncates, so progress only reaches exactly 100 when
                        // the sum equals 100 times numOfFiles.
                        progress = progress / sessionInfo.numOfFiles;
                    }

                    if (progress == 100) {
                        // Completion replaces whatever status the event type chose and schedules
                        // the close below.
                        status = String.valueOf(getResources().getText(R.string.sync_15_9_7));

                        // Waits one second on its own thread before finish, and
                        // finishAfterTransition below is also delayed by one second.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    exitActivity();
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.finishAfterTransition(SendProgressActivity.this);
                            }
                        }, 1000);

                    } else if (type == 2054 || type == 2055) {
                        // Types 2054 and 2055 close the activity after the same one-second delay,
                        // even when progress is below 100.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    Logger.info(decrypt(8961607772681818896L), decrypt(8961607682487505680L));
                                    exitActivity();
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.finishAfterTransition(SendProgressActivity.this);
                            }
                        }, 1000);
                    }

                    // The loop results are copied into final locals so the posted Runnable can
                    // capture them.
                    final boolean dimmed = dimBackground;
                    final String statusText = status;
                    final long progressValue = progress;
                    final int currentIndex = index;
                    final int numOfFiles = sessionInfo.numOfFiles;
                    // The views are touched only from the handler's thread, never from this worker
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgressViews(SendProgressActivity.this, dimmed, statusText, progressValue,
                                    currentIndex, numOfFiles);
                        }
                    });
                }
            };
            Thread thread = new Thread(runnableCode);
            thread.start();
        }
    };

    /**
     * Builds the percentage and "n of m" texts and, at 100, swaps the cancel button for the
     * complete button and starts CompletionTask on its own thread. It posts a ViewUpdateTask with
     * the same values, which runs after this method returns. It then sets the four text views
     * directly and animates the progress bar.
     */
    public static void updateProgressViews(SendProgressActivity activity,
                                           boolean dimBackground, String status, long progress,
                                           int index, int numOfFiles) {
        String progressText = String.format(activity.getString(R.string.ft_message_send_progress_percentage),
                String.valueOf(progress));
        // The format string gets index and numOfFiles as its two arguments, for example 3 and 5
        // while the third of five files is active.
        String indexText = String.format(activity.getString(R.string.ft_message_send_progress_num_of_items_work_on)
                + decrypt(8961608300962796304L), Integer.valueOf(index), Integer.valueOf(numOfFiles));
        Logger.info(decrypt(8961608288077894416L), decrypt(8961608197883581200L)
                + index + decrypt(8961608124869137168L) + numOfFiles + decrypt(8961608116279202576L)
                + (int) progress + decrypt(8961608064739595024L) + progressText + decrypt(8961608004610052880L)
                + status);

        // The complete button is given the activity as click listener, so its tap reaches onClick,
        // which reports an event and exits.
        if (progress == 100) {
            activity.findViewById(R.id.imageButton_send_progress_cancel).setVisibility(View.GONE);
            ImageView done = activity.findViewById(R.id.imageButton_send_progress_complete);
            done.setVisibility(View.VISIBLE);
            done.setOnClickListener(activity);

            Thread finish = new Thread(new CompletionTask(activity));
            finish.start();
        }

        // Reads the timestamp set by restoreListener when the first event arrived.
        String date = activity.date;
        Logger.info(decrypt(8961605921550914320L), decrypt(8961605831356601104L));

        activity.handler.post(new ViewUpdateTask(activity, dimBackground, status, progress, index,
                numOfFiles, date));

        TextView statusTextView = activity.findViewById(R.id.textView_send_progress_status);
        TextView dateTextView = activity.findViewById(R.id.textView_send_progress_date);
        TextView indexTextView = activity.findViewById(R.id.textView_send_progress_number_of_items_work_on);
        TextView progressTextView = activity.findViewById(R.id.textView_send_progress_percentage);
        ProgressBar progressBar = activity.findViewById(R.id.progressBar_send_progress_percentage);

        statusTextView.setText(status);
        dateTextView.setText(date);
        indexTextView.setText(indexText);
        progressTextView.setText(progressText);

        // Animates the bar property named by the string from its current value to the new progress
        // over 500 ms, so the bar moves smoothly instead of jumping.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, decrypt(8961607961660379920L),
                (int) progress);
        animation.setDuration(500);
        animation.start();

        // Only dimmed events (types 2054 and 2055) change the bar background. The color is not
        // reset for other events.
        if (dimBackground) {
            progressBar.setBackgroundColor(activity.getColor(R.color.grayDark));
        }
    }

    /**
     * setContentView runs before any findViewById. The percentage, count and date views and the
     * bar are cleared so nothing shows until the first event. The receiver is registered last,
     * after the view model exists, because its first action uses viewModel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(decrypt(8961613029721789200L), decrypt(8961612939527475984L));

        setContentView(R.layout.layout_send_progress);

        ((TextView) findViewById(R.id.textView_send_progress_percentage)).setText(decrypt(8961612900872770320L));
        ((TextView) findViewById(R.id.textView_send_progress_number_of_items_work_on))
                .setText(decrypt(8961612896577803024L));
        ((TextView) findViewById(R.id.textView_send_progress_date)).setText(decrypt(8961612892282835728L));
        ((ProgressBar) findViewById(R.id.progressBar_send_progress_percentage)).setProgress(0);

        // The cancel button stays visible until progress reaches 100, when updateProgressViews
        // hides it.
        ImageView cancel = findViewById(R.id.imageButton_send_progress_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(this);

        // The toolbar's left button routes through onClick to exitActivity.
        ConstraintLayout left = findViewById(R.id.toolbar_left_button);
        left.setOnClickListener(this);

        findViewById(R.id.toolbar_right_imageView_unSelect_all).setVisibility(View.GONE);

        TextView title = findViewById(R.id.toolbar_middle_textView_title);
        title.setText(R.string.sync_15_10_3);

        findViewById(R.id.toolbar_left_imageView_drawer).setVisibility(View.GONE);
        findViewById(R.id.toolbar_left_imageView_back).setVisibility(View.VISIBLE);

        // onStart and onResume both call viewModel.getState(), so the view model must be obtained
        // here first.
        initViewModel();

        Logger.info(decrypt(8961606707529929488L), decrypt(8961606617335616272L));
        IntentFilter filter = new IntentFilter();
        filter.addAction(decrypt(8961606557206074128L));
        filter.addAction(ShareSessionController.ACTION_FILE_TRANSFER);
        filter.addAction(decrypt(8961606286623134480L));
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(actionReceiver, filter);
    }

    /**
     * ViewModelProvider returns the same AddItemViewModel for this activity on each call, so
     * calling this again from the receiver reuses the existing instance. If it throws, the error
     * is logged and viewModel keeps its previous value.
     */
    public final void initViewModel() {
        Logger.info(decrypt(8961611754116502288L), decrypt(8961611663922189072L));
        try {
            viewModel = new ViewModelProvider(this).get(AddItemViewModel.class);
        } catch (Exception e) {
            Logger.error(decrypt(8961611595202712336L), decrypt(8961611505008399120L), e);
        }
    }

    /**
     * Dispatches on three actions. The first refreshes the view model, ACTION_FILE_TRANSFER
     * delivers session progress, and the third replaces state. Intents without an action are
     * ignored.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                Logger.info(decrypt(8961614305327076112L),
                        decrypt(8961614215132762896L) + intent.getAction());
                String action = intent.getAction();
                if (decrypt(8961614133528384272L).equals(action)) {
                    initViewModel();
                    viewModel.refresh();
                } else if (ShareSessionController.ACTION_FILE_TRANSFER.equals(action)) {
                    String sessionJson = intent.getStringExtra(ShareSessionController.EXTRA_FILE_TRANSFER);
                    // Null or empty session JSON is dropped without an update.
                    if (sessionJson != null && sessionJson.length() != 0) {
                        Logger.info(decrypt(8961613819995771664L), decrypt(8961613729801458448L) + sessionJson);
                        // Parsed with fromString, which yields an EventInfo carrying the event
                        // type. onStart uses fromJsonString for the plain session instead.
                        final EventInfo eventInfo = FileTransferSessionInfo.fromString(sessionJson);
                        // Posting to the handler defers onRestore until after onReceive returns.
                        // onRestore then starts its own worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                restoreListener.onRestore(eventInfo);
                            }
                        });
                    }
                } else if (decrypt(8961613648197079824L).equals(action)) {
                    // The extra may be absent, in which case state becomes null.
                    state = intent.getStringExtra(decrypt(8961613442038649616L));
                }
            }
        }
    };

    /**
     * Sends each entry of the session separately, in list order, through
     * FileTransferManager.sendFile. Entries with pathType 1 are folders, which are split into a
     * name and a parent prefix and sent without a URI. Other entries need both a pathType other
     * than 0 and a non-empty real path, and otherwise only show a toast. The real path is resolved
     * for every entry before the branch.
     */
    public final void handleTransfers(FileTransferSessionInfo sessionInfo) {
        Logger.info(decrypt(8961609486373770000L), decrypt(8961609396179456784L));

        for (FileTransferInfo fileInfo : sessionInfo.filesInfo) {
            boolean isFolder = false;
            int pathType = fileInfo.pathType;
            String path = fileInfo.getUri().toString();
            String realPath = PermissionUtils.getRealPath(getApplicationContext(), fileInfo.getUri());
            if (pathType == 1)
                isFolder = true;

            if (isFolder) {
                // The name is the text after the last separator and the folder is everything up to
                // and including it. When no separator is present, lastIndexOf returns -1, so the
                // name is the whole path and the folder is empty.
                String fileName = (path.length() != 0) ? path.substring(path.lastIndexOf(decrypt(8961609314575078160L)) + 1) : decrypt(8961609305985143568L);
                String folder = (path.length() != 0) ? path.substring(0, path.lastIndexOf(decrypt(8961609301690176272L)) + 1) : decrypt(8961609293100241680L);

                // A folder with an invalid name is skipped with a toast, and the loop moves on to
                // the next entry.
                if (PermissionUtils.isInvalidFileName(fileName)) {
                    Toast.makeText(SendProgressActivity.this,
                            getResources().getString(R.string.anywhere_15_18_22), Toast.LENGTH_SHORT).show();
                    continue;
                }
                Logger.info(decrypt(8961609288805274384L),
                        decrypt(8961609198610961168L) + path + decrypt(8961609142776386320L) + folder + decrypt(8961609082646844176L) + fileName);
                FileTransferManager.getInstance(getApplicationContext()).sendFile(null, fileName,
                        folder, decrypt(8961609022517302032L), sessionInfo.transferType);
                continue;
            }
            // No sendFile call is made for this entry. The toast shows its URI through the
            // string's format argument.
            if (pathType == 0 || realPath.isEmpty()) {
                Logger.warn(decrypt(8961608708984689424L), decrypt(8961608618790376208L));
                Toast.makeText(SendProgressActivity.this, String.format(
                        getResources().getString(R.string.sync_15_20_130), fileInfo
                                .getUri()), Toast.LENGTH_SHORT).show();
            } else {
                Logger.info(decrypt(8961608970977694480L),
                        decrypt(8961608880783381264L) + fileInfo.getUri() + decrypt(8961608824948806416L) + realPath);
                FileTransferManager.getInstance(getApplicationContext()).sendFile(fileInfo.getUri(),
                        realPath, decrypt(8961608764819264272L), decrypt(8961608760524296976L), sessionInfo.transferType);
            }
        }
    }

    /**
     * Called from the click handler and from the one-second worker threads in restoreListener,
     * alongside the handler's finishAfterTransition.
     */
    public final void exitActivity() {
        Logger.info(decrypt(8961606896508490512L), decrypt(8961606806314177296L));
        finish();
    }

    /**
     * Back presses go to backPressedHandler instead of the default behavior.
     */
    @Override
    public void onBackPressed() {
        Logger.info(decrypt(8961607923005674256L), decrypt(8961607832811361040L));
        backPressedHandler.handle();
    }

    @Override
    public void onClick(View v) {
        // Each of the four buttons ends in exitActivity. Cancel first asks the view model to
        // cancel the session, and complete first reports an event.
        switch (v.getId()) {
            case R.id.button_send_description_dismiss:
                Logger.info(decrypt(8961607265875677968L), decrypt(8961607175681364752L));
                exitActivity();
                break;
            case R.id.imageButton_send_progress_cancel:
                // The volatile field is read once into a local, so the cancel call and the log use
                // the same value even if an event updates it concurrently.
                long sessionId = this.sessionId;
                Logger.info(decrypt(8961607583703257872L), decrypt(8961607493508944656L));
                viewModel.cancelSession(sessionId);
                exitActivity();
                break;
            case R.id.imageButton_send_progress_complete:
                Logger.info(decrypt(8961607429084435216L), decrypt(8961607338890122000L));
                // Fires a usage event with fixed codes before closing.
                new EventReportTask().execute(getApplicationContext(),
                        Integer.valueOf(112), "Add_File_Exit",
                        Integer.valueOf(13), Integer.valueOf(1301),
                        Integer.valueOf(1));
                exitActivity();
                break;
            case R.id.toolbar_left_button:
                exitActivity();
                break;
        }
    }

    /**
     * The launching intent is consumed once. After its session JSON is read, its extras, action,
     * data and flags are wiped, so a later onStart on the same intent finds no extra and does
     * nothing.
     */
    @Override
    public void onStart() {
        Logger.info(decrypt(8961612385476694800L), decrypt(8961612295282381584L));
        super.onStart();

        Logger.info(decrypt(8961611397634216720L), decrypt(8961611307439903504L));
        String sessionJson = getIntent().getStringExtra(EXTRA_SESSION);
        getIntent().replaceExtras(new Bundle());
        getIntent().setAction(decrypt(8961611114166375184L));
        getIntent().setData(null);
        getIntent().setFlags(0);
        if (sessionJson != null) {
            FileTransferSessionInfo info = FileTransferSessionInfo.fromJsonString(sessionJson);
            Logger.info(decrypt(8961611109871407888L), decrypt(8961611019677094672L) + sessionJson);
            if (info != null) {
                // A session equal to the one already accepted is ignored, so transfers are not
                // started twice.
                if (sessionInfo.equals(info)) {
                    Logger.warn(decrypt(8961610890828075792L), decrypt(8961610800633762576L));
                    return;
                }
                sessionInfo = info;

                try {
                    // The view model's state picks the path: two states hand the session to the
                    // view model, a third sends files directly through handleTransfers, and any
                    // other state does neither. Any exception in this block is logged and the
                    // progress task is not posted.
                    state = viewModel.getState();

                    if (state.equals(decrypt(8961610555820626704L))
                            || state.equals(decrypt(8961610534345790224L))) {
                        Logger.info(decrypt(8961609632402658064L),
                                decrypt(8961609542208344848L));
                        viewModel.handleSession(info);
                    } else if (state.equals(decrypt(8961610508575986448L))) {
                        handleTransfers(info);
                    }

                    // Despite its name, index holds the session's file count passed to
                    // ProgressUpdateTask.
                    int index = info.numOfFiles;
                    handler.post(new ProgressUpdateTask(this, index));
                } catch (Exception e) {
                    Logger.error(decrypt(8961610478511215376L), decrypt(8961610388316902160L), e);
                }
            } else {
                Logger.info(decrypt(8961610190748406544L), decrypt(8961610100554093328L));
            }
        } else {
            Logger.info(decrypt(8961609877215793936L), decrypt(8961609787021480720L));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(decrypt(8961612260922643216L), decrypt(8961612170728330000L));

        Logger.info(decrypt(8961607106961888016L), decrypt(8961607016767574800L));
        // State is re-read on each resume. One state replaces the progress layout with a
        // description layout whose dismiss button closes the activity.
        state = viewModel.getState();
        if (state.equals(decrypt(8961606926573261584L))) {
            Logger.info(decrypt(8961608459876586256L), decrypt(8961608369682273040L));
            LinearLayout progressLayout = findViewById(R.id.layout_send_progress);
            LinearLayout descriptionLayout = findViewById(R.id.layout_send_description);
            progressLayout.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.VISIBLE);
            Button dismiss = findViewById(R.id.button_send_description_dismiss);
            dismiss.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(decrypt(8961612132073624336L), decrypt(8961612041879311120L));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(decrypt(8961612007519572752L), decrypt(8961611917325259536L));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.info(decrypt(8961612887987868432L), decrypt(8961612797793555216L));
        // Written before super so the value is in the bundle the framework keeps.
        savedInstanceState.putString(decrypt(8961612711894209296L), savedState);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle b) {
        super.onRestoreInstanceState(b);
        Logger.info(decrypt(8961612643174732560L), decrypt(8961612552980419344L));

        // A missing key makes savedState null. Only a non-empty value posts RestoreStateTask to
        // rebuild the view.
        savedState = b.getString(decrypt(8961612454196171536L));
        if (savedState != null && !savedState.isEmpty()) {
            final String stateText = savedState;
            Logger.info(decrypt(8961605775522026256L), decrypt(8961605685327713040L));
            handler.post(new RestoreStateTask(this, stateText));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(decrypt(8961611887260488464L), decrypt(8961611797066175248L));

        Logger.info(decrypt(8961606080464704272L), decrypt(8961605990270391056L));
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the activity is destroyed.
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
    }
}
