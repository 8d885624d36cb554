/*
 * Hosts the file transfer, remote and RDP pages in one layout and switches between them by
 * changing view visibility, storing the current and previous page in a ShareViewModel held in a
 * static field. A local broadcast receiver drives the connection flow: it reads an event type,
 * result code, payload and success flag from the extras and then clears the connecting state,
 * retries, moves to the RDP page or shows an error dialog. onCreate sets up the view model before
 * handling the launch intent, then registers both receivers, the app state listener and the click
 * listeners; onDestroy removes the receivers and the listener again. Each handled intent is wiped
 * with clearIntent so a later getIntent() finds nothing to replay. Clicks are debounced through a
 * timestamp shared with MainActivity.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.NavDrawerActivity;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment.OnAddItemButtonListener;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.CancelSendDialog.OnCancelSendDialogListener;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.ReceiveActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.WelcomeFragment.OnWelcomeConfirmButtonListener;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.sync.ui.utils.DeviceStatusReport;
import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.ShareSessionController;
import unnamed.ToolbarResetter;
import unnamed.EncodedStringLookup;
import unnamed.EventWrapper;
import unnamed.AccountApi;
import unnamed.NameUtil;
import unnamed.ReceiveFileDialog;
import unnamed.EventLogger;
import unnamed.RemoteConnector;
import unnamed.Logger;
import unnamed.ErrorDialog;
import unnamed.StringDecoder;
import unnamed.SharedCamInterface;
import unnamed.CloudTransferPromotionDialog;
import unnamed.StringAppender;
import unnamed.PageObserver;
import unnamed.PermissionUtils;
import unnamed.UploadTask;
import unnamed.AppConfig;
import unnamed.AppRuntime;
import unnamed.DialogCloseListener;
import unnamed.BiTrackingManager;
import unnamed.LoginDialogFragment;
import unnamed.AppStateListener;

/**
 * Registers itself as click listener on the tabs, the send and receive blocks and the back button.
 * onClick handles those ids and passes any other view to NavDrawerActivity.onClick.
 */
public class SyncActivity extends NavDrawerActivity implements OnWelcomeConfirmButtonListener, OnCancelSendDialogListener, OnAddItemButtonListener {
    /**
     * Static, so the newest instance's view model replaces any earlier one. onCreate assigns it,
     * and so do the receiver and checkAndConnect, both through the same ViewModelProvider. It is
     * null until the first onCreate; onBackPressed checks for that, but onResume fails fast with
     * requireNonNull.
     */
    public static ShareViewModel viewModel;
    /**
     * The permission screen's source extra, and the shared camera's value for it (the screen returns once the camera is
     * allowed), as PermissionTask writes them.
     */
    public static final String EXTRA_PERMISSION_FROM = "extra arg";
    public static final String FROM_SHARED_CAM = "RunSettingAccessSharedCamPermissionFlow";
    /**
     * AccountApi singleton set in onCreate. The connect flow calls finishConnect, reconnect and
     * setRetrying on it, and showReceiveDialog asks it isConnected.
     */
    public AccountApi syncManager;
    public BiTrackingManager analytics;
    public ViewGroup tabButtonsGroup;
    /**
     * Holds the last dialog built by showRdpErrorDialog; each call replaces it with a new one.
     */
    public AlertDialog rdpErrorDialog;
    /**
     * Kept so onDestroy removes the same listener object that onCreate added to App.
     */
    public AppStateListener appCallback;
    /**
     * Counts failed type 8 reports while connecting. It starts at 1 and goes back to 1 on success
     * or when the retry limit is hit.
     */
    public int retryCount = 1;
    /**
     * Allows one automatic reconnect through checkAndConnect after a failed type 2 event. A second
     * failure in a row clears the flag and ends connecting, and a success also clears it.
     */
    public boolean pendingConnect = false;
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            String action = intent.getAction();
            if (action != null) {
                Logger.debug(StringDecoder.decode(1040172062965976326L), StringDecoder.decode(1040172007131401478L) + action);
                if (StringDecoder.decode(1040171822447807750L).equals(action)) {
                    try {
                        Bundle extras = intent.getExtras();
                        // An event broadcast without extras is dropped before the view model is
                        // touched.
                        if (extras == null) {
                            return;
                        }
                        // Missing fields default to -1. An eventType of -1 matches none of 2, 5,
                        // 8, 11 or 30, so nothing happens, while a missing resultCode counts as a
                        // failure for type 11 because -1 is not 200.
                        int eventType = extras.getInt(StringDecoder.decode(1040171646354148614L), -1);
                        int resultCode = extras.getInt(StringDecoder.decode(1040171629174279430L), -1);
                        String payload = extras.getString(StringDecoder.decode(1040171573339704582L), StringDecoder.decode(1040171513210162438L));
                        boolean success = extras.getBoolean(StringDecoder.decode(1040171508915195142L), false);
                        // ViewModelProvider returns the model already stored for this activity, so
                        // this re-reads the same instance and refreshes the static field from it.
                        ShareViewModel model = new ViewModelProvider(SyncActivity.this).get(ShareViewModel.class);
                        SyncActivity.viewModel = model;
                        // The nested checks act as a switch on eventType: 2 is the connect result,
                        // 5 and 11 clear connecting on failure, 8 drives the retry loop and 30
                        // inspects a JSON payload.
                        if (eventType != 2) {
                            if (eventType != 5) {
                                if (eventType != 8) {
                                    if (eventType != 11) {
                                        if (eventType == 30) {
                                            // If the payload is not valid JSON, the JSONException
                                            // goes to the catch below and the connecting state
                                            // stays unchanged.
                                            JSONObject object = new JSONObject(payload);
                                            // Connecting ends if the success flag is false or the
                                            // status field read from the JSON is anything other
                                            // than 0.
                                            if (!success || object.getInt(StringDecoder.decode(1040171431605783814L)) != 0) {
                                                SyncActivity.viewModel.setConnecting(false);
                                            }
                                        }
                                    } else if (resultCode != 200) {
                                        EventLogger.log(StringDecoder.decode(1040170061511216390L), StringDecoder.decode(1040170005676641542L));
                                        SyncActivity.viewModel.setConnecting(false);
                                    }
                                } else {
                                    // Reads success under AppRuntime.EXTRA_SUCCESS, a key separate
                                    // from the flag read above; a missing key reads as false and
                                    // so counts as a failed attempt.
                                    boolean connected = extras.getBoolean(AppRuntime.EXTRA_SUCCESS);
                                    // Type 8 reports arriving while not connecting are ignored, so
                                    // retryCount only changes during a connection attempt.
                                    if (SyncActivity.viewModel.isConnecting()) {
                                        if (connected) {
                                            SyncActivity syncActivity = SyncActivity.this;
                                            syncActivity.retryCount = 1;
                                            // Shows the RDP page and records the page the user was
                                            // on as the previous page, which the remote tab and
                                            // the back button use later.
                                            syncActivity.switchPage(ShareViewModel.SyncPage.RDP.value, SyncActivity.viewModel.getCurrentPage());
                                            SyncActivity.this.syncManager.setRetrying(false);
                                            EventLogger.log(StringDecoder.decode(1040169790928276742L), StringDecoder.decode(1040169735093701894L));
                                            SyncActivity.this.analytics.sendEvent(112, "Explore_WOW_BTN", 3, 1302, 1);
                                        } else {
                                            // The limit is 45 when loginState is 128 and 90
                                            // otherwise. Trace with 45: the count runs from 1 to
                                            // 45 over the first 44 failures, and the 45th failure
                                            // fails the check below and shows the error dialog.
                                            int maxRetry = UserInfo.loginState == 128 ? 45 : 90;
                                            Logger.logVerbose(StringDecoder.decode(1040169597654748422L), StringDecoder.decode(1040169541820173574L) + SyncActivity.this.retryCount);
                                            SyncActivity syncActivity = SyncActivity.this;
                                            if (syncActivity.retryCount < maxRetry) {
                                                syncActivity.retryCount++;
                                                syncActivity.analytics.sendEvent(112, "Explore_Retry_CNT", 17, 1302, 1);
                                            } else {
                                                // Limit reached: connecting ends, the counter resets
                                                // for the next attempt and an ErrorDialog is built
                                                // from DialogStruct fields.
                                                Logger.logWarning(StringDecoder.decode(1040169284122135814L), StringDecoder.decode(1040169228287560966L));
                                                SyncActivity.viewModel.setConnecting(false);
                                                SyncActivity.this.retryCount = 1;
                                                EventLogger.log(StringDecoder.decode(1040168987769392390L), StringDecoder.decode(1040168931934817542L));
                                                DialogStruct dialogStruct = new DialogStruct();
                                                dialogStruct.functionName = StringDecoder.decode(1040168785905929478L);
                                                dialogStruct.title = SyncActivity.this.getString(R.string.anywhere_15_27_111);
                                                dialogStruct.description = SyncActivity.this.getString(R.string.sync_15_27_125);
                                                dialogStruct.imageResourceId = R.drawable.link_img_alert;
                                                dialogStruct.positiveBtnTxt = SyncActivity.this.getString(R.string.sync_15_1_1);
                                                new ErrorDialog(SyncActivity.this, dialogStruct).show();
                                                SyncActivity.this.analytics.sendEvent(112, "Explore_WoWF_BTN", 3, 1302, 1);
                                            }
                                        }
                                    }
                                }
                            } else if (!success) {
                                // model and viewModel are the same object here, since the static
                                // field was just set from it.
                                model.setConnecting(false);
                            }
                        } else if (model.isConnecting()) {
                            if (success) {
                                // Clearing the flag on success gives a later failure its own
                                // automatic retry.
                                SyncActivity.this.pendingConnect = false;
                                int intExtra = intent.getIntExtra(StringDecoder.decode(1040171401541012742L), -1);
                                Logger.logInfo(StringDecoder.decode(1040171367181274374L), StringDecoder.decode(1040171311346699526L) + intExtra);
                                // When the extra is 5 the connection is finished at once and the
                                // UserInfo checks below are skipped.
                                if (intExtra == 5) {
                                    Logger.logVerbose(StringDecoder.decode(1040171195382582534L), StringDecoder.decode(1040171139548007686L));
                                    SyncActivity.this.syncManager.finishConnect();
                                    EventLogger.log(StringDecoder.decode(1040170817425460486L), StringDecoder.decode(1040170761590885638L));
                                    return;
                                }
                                // With both encryption and auto reconnect on, a logged-in user
                                // reconnects through syncManager. A user who is not logged in
                                // stops retrying and goes to the RDP page. In every other case an
                                // error dialog is shown.
                                if (UserInfo.isEncrypted && UserInfo.isAutoReconnect) {
                                    if (UserInfo.isLoggedIn) {
                                        SyncActivity.this.syncManager.reconnect(true, StringDecoder.decode(1040170409403567366L));
                                    } else {
                                        SyncActivity.this.syncManager.setRetrying(false);
                                        SyncActivity.this.switchPage(ShareViewModel.SyncPage.RDP.value, SyncActivity.viewModel.getCurrentPage());
                                        EventLogger.log(StringDecoder.decode(1040170405108600070L), StringDecoder.decode(1040170349274025222L));
                                    }
                                } else {
                                    // The message is chosen by isEncrypted; showRdpErrorDialog
                                    // compares it against these same two strings to pick its
                                    // layout.
                                    String message = SyncActivity.this.getString(UserInfo.isEncrypted ? R.string.sync_15_34_96 : R.string.sync_15_57_25);
                                    SyncActivity.showRdpErrorDialog(SyncActivity.this, message);
                                    EventLogger.log(StringDecoder.decode(1040170654216703238L), StringDecoder.decode(1040170598382128390L));
                                }
                            } else {
                                SyncActivity syncActivity = SyncActivity.this;
                                // The first failure retries through checkAndConnect, which either
                                // starts RemoteConnector again or clears connecting. The second
                                // failure in a row gives up.
                                if (!syncActivity.pendingConnect) {
                                    syncActivity.pendingConnect = true;
                                    SyncActivity.checkAndConnect(syncActivity);
                                } else {
                                    syncActivity.pendingConnect = false;
                                    EventLogger.log(StringDecoder.decode(1040170267669646598L), StringDecoder.decode(1040170211835071750L));
                                    SyncActivity.viewModel.setConnecting(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException(StringDecoder.decode(1040168695711616262L), StringDecoder.decode(1040168639877041414L), e);
                    }
                } else if (StringDecoder.decode(1040168498143120646L).equals(action)) {
                    // This action is in the filter but nothing is done with it.
                    return;
                } else if (ShareSessionController.ACTION_DEVICE_NAMES.equals(action)) {
                    // Passes the string array extra, which may be null, to showPairedDevice.
                    showPairedDevice(intent.getStringArrayExtra(ShareSessionController.EXTRA_DEVICE_NAMES));
                } else {
                    if (DeviceStatusReport.ACTION.equals(action)) {
                        Serializable serializableExtra = intent.getSerializableExtra(DeviceStatusReport.EXTRA);
                        // instanceof also rejects a missing extra, since null is not an instance.
                        if (serializableExtra instanceof DeviceStatusReport) {
                            DeviceStatusReport deviceStatusReport = (DeviceStatusReport) serializableExtra;
                            int btStatus = deviceStatusReport.BtStatus;
                            // toggleDrawer(true) runs only when ExtraStatus is 2 and BtStatus is
                            // none of 259, 267 or 268.
                            if (btStatus == 259 || btStatus == 267 || btStatus == 268 || deviceStatusReport.ExtraStatus != 2) {
                                return;
                            }
                            SyncActivity.this.toggleDrawer(true);
                        }
                    }
                }
            }
        }
    };
    /**
     * Registered with the system through registerReceiver in onCreate, not with
     * LocalBroadcastManager like actionReceiver.
     */
    public final StatusReceiver statusReceiver = new StatusReceiver();

    static {
        StringDecoder.decode(1040153826534837510L);
        StringDecoder.decode(1040153770700262662L);
    }

    /**
     * Empties the extras, replaces the action and clears data and flags on the current intent.
     * handleIntent falls back to getIntent(), so this keeps an intent that was already handled
     * from acting again.
     */
    public final void clearIntent() {
        Logger.debug(StringDecoder.decode(1040163906823081222L), StringDecoder.decode(1040163850988506374L));
        getIntent().replaceExtras(new Bundle());
        getIntent().setAction(StringDecoder.decode(1040163786563996934L));
        getIntent().setData(null);
        getIntent().setFlags(0);
    }

    /**
     * Reconnects only when remote is enabled, the network is up and a non-empty proxyHost is set;
     * the connecting state is then kept for the next result broadcast. In any other case
     * connecting is set to false so the UI leaves its waiting state.
     */
    public static void checkAndConnect(SyncActivity syncActivity) {
        Logger.logInfo(StringDecoder.decode(1040162575383219462L), StringDecoder.decode(1040162519548644614L));
        if (AppConfig.remoteEnabled && GeneralUtility.isNetworkConnected(App.context)) {
            String host = UserInfo.proxyHost;
            if (host != null && !host.isEmpty()) {
                new RemoteConnector(syncActivity).connect(1104);
                return;
            }
        }
        ShareViewModel shareViewModel = new ViewModelProvider(syncActivity).get(ShareViewModel.class);
        viewModel = shareViewModel;
        shareViewModel.setConnecting(false);
    }

    public final void showReceiveDialog() {
        Logger.info(StringDecoder.decode(1040154200196992262L), StringDecoder.decode(1040154144362417414L));
        try {
            // Requires storage permission and a live connection; if either is missing, nothing is
            // shown and nothing is logged.
            if (PermissionUtils.hasStoragePermission(App.context, true) && this.syncManager.isConnected()) {
                new ReceiveFileDialog().show(getSupportFragmentManager(), StringDecoder.decode(1040154062758038790L));
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040154002628496646L), StringDecoder.decode(1040153946793921798L), e);
        }
    }

    /**
     * Without storage permission nothing happens. With it, the picker opens and an UploadTask
     * records an event using the same argument pattern as analytics.sendEvent.
     */
    public final void sendFile() {
        Logger.info(StringDecoder.decode(1040154487959801094L), StringDecoder.decode(1040154432125226246L));
        try {
            if (PermissionUtils.hasStoragePermission(App.context, true)) {
                launchFilePicker();
                new UploadTask().execute(App.context, Integer.valueOf(112), "Add_File_BTN", 3, 1301, 1);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040154363405749510L), StringDecoder.decode(1040154307571174662L), e);
        }
    }

    /**
     * Static, taking the activity, so it can be called from the receiver's inner class. The
     * message picks the layout: the unencrypted string gets a prefixed hint and no link, the
     * encrypted string gets a tappable HTML link, and any other message keeps the layout's own
     * text.
     */
    public static void showRdpErrorDialog(SyncActivity syncActivity, String message) {
        Logger.logDebug(StringDecoder.decode(1040162429354331398L), StringDecoder.decode(1040162373519756550L) + message);
        try {
            View inflate = syncActivity.getLayoutInflater().inflate(R.layout.layout_dialog_rdp_error, (ViewGroup) null);
            TextView hintText = inflate.findViewById(R.id.asus_rdp_error_hint_text);
            TextView hintLink = inflate.findViewById(R.id.asus_rdp_error_hint_link);
            if (message.equals(syncActivity.getString(R.string.sync_15_57_25))) {
                hintText.setText(syncActivity.getString(R.string.sync_15_34_93) + StringDecoder.decode(1040162236080803078L) + syncActivity.getString(R.string.sync_15_57_25));
                // This message has no link.
                hintLink.setVisibility(View.GONE);
            } else if (message.equals(syncActivity.getString(R.string.sync_15_34_96))) {
                hintText.setText(R.string.sync_15_34_96);
                hintLink.setVisibility(View.VISIBLE);
                // LinkMovementMethod makes the links in the HTML text respond to taps, and a
                // highlight colour of 0 is fully transparent, so tapping shows no highlight.
                hintLink.setText(Html.fromHtml(syncActivity.getString(R.string.sync_15_34_95)));
                hintLink.setHighlightColor(0);
                hintLink.setMovementMethod(LinkMovementMethod.getInstance());
            }
            Button button = inflate.findViewById(R.id.button_rdp_close_dialog);
            // The button is optional in the layout; without it, the dialog can only close through
            // the back key.
            if (button != null) {
                button.setOnClickListener(new DialogCloseListener(syncActivity));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(syncActivity, R.style.TransparentDialogStyle);
            builder.setView(inflate);
            syncActivity.rdpErrorDialog = builder.create();
            // Touches outside do not close the dialog, so it stays until the close button or back
            // is used.
            syncActivity.rdpErrorDialog.setCanceledOnTouchOutside(false);
            syncActivity.rdpErrorDialog.show();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040162227490868486L), StringDecoder.decode(1040162171656293638L), e);
        }
    }

    /**
     * Posts an EventWrapper holding a type 0 EventInfo and the given code to the view model, where
     * the PageObserver registered in onCreate receives it. The callers in this class pass 513
     * (from onResume) and 771 (from handleIntent). It needs the static viewModel to be set first.
     */
    public final void sendEvent(int data) {
        Logger.debug(StringDecoder.decode(1040160646942903558L), StringDecoder.decode(1040160591108328710L));
        EventInfo eventInfo = new EventInfo();
        eventInfo.type = 0;
        viewModel.postEvent(new EventWrapper(eventInfo, data));
    }

    public final void launchFilePicker() {
        Logger.debug(StringDecoder.decode(1040161793699171590L), StringDecoder.decode(1040161737864596742L));
        // Accepts any MIME type and several files, limited to local, openable content. Request
        // code 259 is the one onActivityResult checks to forward the result to SendActivity.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 259);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        String tag = StringDecoder.decode(1040164138751315206L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1040164082916740358L));
        // The log line carries the new screen width and height in dp; handling is then left to the
        // superclass.
        StringAppender.append(builder, configuration.screenWidthDp, 1040163949772754182L);
        Logger.debug(tag, builder.append(configuration.screenHeightDp).toString());
        super.onConfigurationChanged(configuration);
    }

    public final void resetToolbar() {
        Logger.debug(StringDecoder.decode(1040159719229967622L), StringDecoder.decode(1040159663395392774L) + "false");
        // Posts the reset to the UI thread, so updateToolbar can call it from its background
        // thread.
        runOnUiThread(new ToolbarResetter(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Light mode is forced before super.onCreate so the activity is created with the day theme
        // rather than being recreated later.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(bundle);
        Logger.debug(StringDecoder.decode(1040166986314632454L), StringDecoder.decode(1040166930480057606L));
        super.setContentView(R.layout.activity_sync_main);
        this.syncManager = AccountApi.getInstance(App.context);
        this.analytics = BiTrackingManager.getInstance(App.context);
        Logger.debug(StringDecoder.decode(1040163666304912646L), StringDecoder.decode(1040163610470337798L));
        // Must come before handleIntent(null), which writes viewModel.connectionState and may call
        // sendEvent on the model.
        viewModel = new ViewModelProvider(this).get(ShareViewModel.class);
        viewModel.data.events.observe(this, new PageObserver(this));
        viewModel.setActive(true);
        // null makes handleIntent read the launching intent via getIntent(); onPostCreate clears
        // it later.
        handleIntent(null);
        Logger.debug(StringDecoder.decode(1040159336977878278L), StringDecoder.decode(1040159281143303430L));
        try {
            IntentFilter intentFilter = new IntentFilter();
            // These two actions are the same strings the receiver compares against, so both the
            // event branch and the no-op branch can be reached.
            intentFilter.addAction(StringDecoder.decode(1040171822447807750L));
            intentFilter.addAction(StringDecoder.decode(1040168498143120646L));
            intentFilter.addAction(DeviceStatusReport.ACTION);
            intentFilter.addAction(ShareSessionController.ACTION_DEVICE_NAMES);
            LocalBroadcastManager.getInstance(App.context).registerReceiver(this.actionReceiver, intentFilter);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(StringDecoder.decode(1040158666962980102L));
            // If any registration fails, the error is logged and setup continues; the unregister
            // calls in onDestroy have their own catch.
            registerReceiver(this.statusReceiver, intentFilter2);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040158508049190150L), StringDecoder.decode(1040158452214615302L), e);
        }
        Logger.debug(StringDecoder.decode(1040160483734146310L), StringDecoder.decode(1040160427899571462L));
        AppStateListener stateListener = new AppStateListener();
        this.appCallback = stateListener;
        App.addStateListener(stateListener);
        Logger.info(StringDecoder.decode(1040163541750861062L), StringDecoder.decode(1040163485916286214L));
        // The three tab layouts and the two item blocks all lead to onClick, which debounces them.
        ViewGroup viewGroup = findViewById(R.id.layout_tab_buttons_group);
        this.tabButtonsGroup = viewGroup;
        ((RelativeLayout) viewGroup.findViewById(R.id.layout_tab_transfer)).setOnClickListener(this);
        ((RelativeLayout) this.tabButtonsGroup.findViewById(R.id.layout_tab_remote)).setOnClickListener(this);
        ((RelativeLayout) this.tabButtonsGroup.findViewById(R.id.layout_tab_shared_cam)).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.layout_send_item_block)).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.layout_receive_item_block)).setOnClickListener(this);
        findViewById(R.id.toolbar_left_button_back).setOnClickListener(this);
        // updateToolbar runs off the main thread while holding the activity's lock, and its view
        // changes are posted back through runOnUiThread. The code 771 makes the transfer and
        // remote pages show the receive icon.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                synchronized (SyncActivity.this) {
                    SyncActivity.this.updateToolbar(771);
                }
            }
        }).start();
        Context context = App.context;
        Preference.PrefKey prefKey = Preference.PrefKey.IsCloudTransferPromotedInHomePage;
        // The promotion dialog is shown once: when the stored flag is false it is shown and the
        // flag is stored as true. Once the flag is true this returns early, and onCreate has no
        // further steps.
        boolean promoted = Preference.Store.getBoolean(context, prefKey);
        Logger.info(StringDecoder.decode(1039497409503120646L), StringDecoder.decode(1039497362258480390L) + promoted);
        if (promoted) {
            return;
        }
        Logger.debug(StringDecoder.decode(1040162047102242054L), StringDecoder.decode(1040161991267667206L));
        new CloudTransferPromotionDialog().show(getSupportFragmentManager(), StringDecoder.decode(1040161883893484806L));
        Logger.info(StringDecoder.decode(1039497680086060294L), StringDecoder.decode(1039497632841420038L) + "true");
        Preference.Store.putBoolean(App.context, prefKey, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(StringDecoder.decode(1040158301890759942L), StringDecoder.decode(1040158246056185094L));
        try {
            // Unregisters from the same App.context LocalBroadcastManager used in onCreate; an
            // exception, for example after a failed registration, is only logged.
            LocalBroadcastManager.getInstance(App.context).unregisterReceiver(this.actionReceiver);
            unregisterReceiver(this.statusReceiver);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040158125797100806L), StringDecoder.decode(1040158069962525958L), e);
        }
        Logger.debug(StringDecoder.decode(1040160299050552582L), StringDecoder.decode(1040160243215977734L));
        // Removes the exact listener stored in appCallback, so the App no longer calls into this
        // destroyed activity.
        App.removeStateListener(this.appCallback);
        getSharedPreferences(StringDecoder.decode(1040164606902750470L), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(1040164555363142918L), false).apply();
        Logger.debug(StringDecoder.decode(1040164508118502662L), StringDecoder.decode(1040164452283927814L));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Logger.debug(StringDecoder.decode(1040165942637579526L), StringDecoder.decode(1040165886803004678L));
        // setIntent makes getIntent() return the new intent, and clearIntent then wipes it once
        // handleIntent has acted on it.
        setIntent(intent);
        handleIntent(intent);
        clearIntent();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(1040164924730330374L), StringDecoder.decode(1040164868895755526L));
    }

    @Override
    public final void onPostCreate(@Nullable Bundle bundle) {
        super.onPostCreate(bundle);
        Logger.debug(StringDecoder.decode(1040166054306729222L), StringDecoder.decode(1040165998472154374L));
        Logger.debug(StringDecoder.decode(1040163782269029638L), StringDecoder.decode(1040163726434454790L));
        // loadData runs once the view exists; the launch intent was already handled in onCreate,
        // so it is cleared here.
        viewModel.loadData();
        clearIntent();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1040165745069083910L), StringDecoder.decode(1040165689234509062L));
        ShareViewModel shareViewModel = viewModel;
        // Throws NullPointerException if no onCreate has set the static model.
        Objects.requireNonNull(shareViewModel);
        Logger.debug(StringDecoder.decode(1040181142526840070L), StringDecoder.decode(1040181078102330630L) + shareViewModel.connectionState);
        // connectionState 0 refreshes the model. A state of 1, set by handleIntent, is reset and
        // posts event 513. A state of 2 is reset and its lastStatus logged. Any other value causes
        // no action.
        int state = shareViewModel.connectionState;
        if (state != 0) {
            if (state == 1) {
                viewModel.connectionState = 0;
                sendEvent(513);
            } else if (state == 2) {
                ShareViewModel current = viewModel;
                current.connectionState = 0;
                Logger.debug(StringDecoder.decode(1040176611336342790L), StringDecoder.decode(1040176546911833350L) + current.lastStatus);
            }
        } else {
            viewModel.refresh();
        }
        // Runs while the static isFirstRun flag is true and turns it off, so the two broadcasts go
        // out once until something sets the flag again.
        if (UserInfo.isFirstRun) {
            Logger.logInfo(StringDecoder.decode(1040165650579803398L), StringDecoder.decode(1040165594745228550L));
            UserInfo.isFirstRun = false;
            sendBroadcast(new Intent(StringDecoder.decode(1040165337047190790L)));
            sendBroadcast(new Intent(StringDecoder.decode(1040165160953531654L)));
        }
        if (SharedCamInterface.sharedCamEnabled) {
            SharedCamInterface.getInstance(App.context).refresh();
        }
        Context context = App.context;
        Logger.logInfo(StringDecoder.decode(1038470959564016902L), StringDecoder.decode(1038470895139507462L));
        try {
            // Each preference entry whose value string equals a marker returned by
            // StringDecoder.decode has its key removed as an account. An exception, such as a null
            // value, is logged and stops the loop for the remaining entries.
            for (Map.Entry<String, ?> entry : context.getSharedPreferences(StringDecoder.decode(1038470787765325062L), Context.MODE_PRIVATE).getAll().entrySet()) {
                String key = entry.getKey();
                if (entry.getValue().toString().equals(StringDecoder.decode(1038470693276044550L))) {
                    AccountApi.getInstance(context).removeAccount(key);
                }
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038470667506240774L), StringDecoder.decode(1038470603081731334L), e);
        }
        // Re-applies the stored page so the layout matches the view model after a resume or
        // recreation.
        switchPage(viewModel.getCurrentPage(), viewModel.getPreviousPage());
        // This runs after switchPage, so the receive icon ends up visible even on the RDP page,
        // where switchPage sets it to INVISIBLE.
        ImageView imageView = findViewById(R.id.toolbar_right_imageView_receive_file);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
        }
        refreshDrawer();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Logger.debug(StringDecoder.decode(1040164834536017158L), StringDecoder.decode(1040164778701442310L));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(1040165835263397126L), StringDecoder.decode(1040165779428822278L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(1040164692802096390L), StringDecoder.decode(1040164636967521542L));
    }

    /**
     * Reads two extras. The first picks a message type: one string sets connectionState to 1 for
     * onResume to act on, another posts event 771 right away, and any other value does nothing.
     * The second names a file action: send opens the picker, receive opens the receive dialog, and
     * anything else returns.
     */
    public final void handleIntent(Intent intent) {
        Logger.debug(StringDecoder.decode(1040166891825351942L), StringDecoder.decode(1040166835990777094L));
        if (intent == null) {
            intent = getIntent();
        }
        String stringExtra = intent.getStringExtra(StringDecoder.decode(1040166780156202246L));
        if (stringExtra != null) {
            // index of the matched message type, -1 when none matches
            int messageType = -1;
            if (stringExtra.equals(StringDecoder.decode(1040166578292739334L))) {
                messageType = 1;
            } else if (stringExtra.equals(StringDecoder.decode(1040166737206529286L))) {
                messageType = 0;
            }
            if (messageType != 0) {
                if (messageType == 1) {
                    Logger.debug(StringDecoder.decode(1040166264760126726L), StringDecoder.decode(1040166208925551878L) + stringExtra);
                    viewModel.connectionState = 1;
                }
            } else {
                Logger.debug(StringDecoder.decode(1040166415083982086L), StringDecoder.decode(1040166359249407238L) + stringExtra);
                sendEvent(771);
            }
        }
        String fileAction = intent.getStringExtra(StringDecoder.decode(1040166114436271366L));
        // An empty action or the action equal to the sentinel string skips to the warning at the
        // end.
        if (!TextUtils.isEmpty(fileAction) && !fileAction.equals(StringDecoder.decode(1040155402787835142L))) {
            Logger.info(StringDecoder.decode(1040155102140124422L), StringDecoder.decode(1040155046305549574L) + fileAction);
            // The file actions need all required permissions; without them a warning is logged and
            // nothing opens. sendFile and showReceiveDialog check storage permission again
            // themselves.
            if (PermissionUtils.hasRequiredPermissions(App.context)) {
                if (StringDecoder.decode(1040154887391759622L).equals(fileAction)) {
                    sendFile();
                    this.analytics.sendEvent(112, EncodedStringLookup.build(1040154865916923142L, NameUtil.format("Shared_File")), 3, 1308, 1);
                    return;
                } else if (StringDecoder.decode(1040154844442086662L).equals(fileAction)) {
                    showReceiveDialog();
                    this.analytics.sendEvent(112, EncodedStringLookup.build(1040154810082348294L, NameUtil.format("Shared_File")), 3, 1308, 1);
                    return;
                } else {
                    return;
                }
            }
            Logger.warn(StringDecoder.decode(1040154788607511814L), StringDecoder.decode(1040154732772936966L));
            return;
        }
        Logger.warn(StringDecoder.decode(1040155381312998662L), StringDecoder.decode(1040155325478423814L));
    }

    /**
     * Runs on a background thread from onCreate and posts each view change to the UI thread, but
     * reads the current page from the view model directly. Flag 8 in setDisplayOptions(0, 8) is
     * ActionBar.DISPLAY_SHOW_TITLE, so the action bar title is hidden in every case.
     */
    public final void updateToolbar(int data) {
        Logger.debug(StringDecoder.decode(1040160110071991558L), StringDecoder.decode(1040160054237416710L) + data);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ActionBar actionBar = SyncActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayOptions(0, 8);
                    }
                }
            });
            // Pages other than AddMain and Remote get the app title, the drawer icon, no back icon
            // and no receive icon.
            if (!viewModel.getCurrentPage().equals(ShareViewModel.SyncPage.AddMain.value) && !viewModel.getCurrentPage().equals(ShareViewModel.SyncPage.Remote.value)) {
                resetToolbar();
                setReceiveIconVisible(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((TextView) SyncActivity.this.findViewById(R.id.toolbar_middle_textView_title)).setText(R.string.app_title);
                        SyncActivity.this.findViewById(R.id.toolbar_left_imageView_drawer).setVisibility(View.VISIBLE);
                        SyncActivity.this.findViewById(R.id.toolbar_left_imageView_back).setVisibility(View.GONE);
                    }
                });
            } else {
                // On those two pages a data value of 0 stops after the action bar change. 771
                // shows the receive icon and leaves the title as it is. Any other value gets the
                // same toolbar as the other pages.
                if (data == 0) {
                    return;
                }
                if (data == 771) {
                    resetToolbar();
                    setReceiveIconVisible(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            SyncActivity.this.findViewById(R.id.toolbar_left_imageView_drawer).setVisibility(View.VISIBLE);
                            SyncActivity.this.findViewById(R.id.toolbar_left_imageView_back).setVisibility(View.GONE);
                        }
                    });
                } else {
                    resetToolbar();
                    setReceiveIconVisible(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ((TextView) SyncActivity.this.findViewById(R.id.toolbar_middle_textView_title)).setText(R.string.app_title);
                            SyncActivity.this.findViewById(R.id.toolbar_left_imageView_drawer).setVisibility(View.VISIBLE);
                            SyncActivity.this.findViewById(R.id.toolbar_left_imageView_back).setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040159908208528646L), StringDecoder.decode(1040159852373953798L), e);
        }
    }

    public final void setReceiveIconVisible(final boolean visible) {
        Logger.debug(StringDecoder.decode(1040159525956439302L), StringDecoder.decode(1040159470121864454L) + visible);
        // Posted to the UI thread so background callers such as updateToolbar can use it; a layout
        // without the icon is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ImageView imageView = SyncActivity.this.findViewById(R.id.toolbar_right_imageView_receive_file);
                if (imageView != null) {
                    imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The RDP, Remote and transfer (AddMain) pages change the layout; any other page is logged and
     * ignored. Page and previous page are stored only for those.
     */
    public final void switchPage(String page, String previousPage) {
        Logger.logInfo(StringDecoder.decode(1040163438671645958L), StringDecoder.decode(1040163382837071110L) + page + StringDecoder.decode(1040163245398117638L) + previousPage);
        // The drawer is locked closed on the RDP page and unlocked on the remote and transfer
        // pages.
        DrawerLayout drawerLayout = findViewById(R.id.layout_activity_main);
        if (page.equals(ShareViewModel.SyncPage.RDP.value)) {
            Logger.logInfo(StringDecoder.decode(1040163176678640902L), StringDecoder.decode(1040163120844066054L));
            viewModel.setCurrentPage(page);
            viewModel.setPreviousPage(previousPage);
            // Hidden views are INVISIBLE, so they keep their space in the layout.
            findViewById(R.id.toolbar_right_imageView_receive_file).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_add_main).setVisibility(View.INVISIBLE);
            findViewById(R.id.anywhere_rdp_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.anywhere_remote_layout).setVisibility(View.INVISIBLE);
            // The RDP page swaps the drawer button and title area for the back button, which
            // onClick handles by returning to Remote.
            findViewById(R.id.toolbar_left_button).setVisibility(View.GONE);
            findViewById(R.id.toolbar_middle).setVisibility(View.GONE);
            findViewById(R.id.toolbar_left_button_back).setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (page.equals(ShareViewModel.SyncPage.Remote.value) || page.equals(ShareViewModel.SyncPage.AddMain.value)) {
            Logger.logInfo(StringDecoder.decode(1040162987700079878L), StringDecoder.decode(1040162931865505030L));
            viewModel.setCurrentPage(page);
            viewModel.setPreviousPage(previousPage);
            // true for the transfer page: the add_main layout is shown and the remote layout
            // hidden; false does the reverse.
            boolean transfer = page.equals(ShareViewModel.SyncPage.AddMain.value);
            findViewById(R.id.toolbar_right_imageView_receive_file).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_add_main).setVisibility(transfer ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.anywhere_remote_layout).setVisibility(transfer ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.anywhere_rdp_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.toolbar_left_button).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbar_middle).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbar_left_button_back).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            Logger.logVerbose(StringDecoder.decode(1040162785836616966L), StringDecoder.decode(1040162730002042118L));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logDebug(StringDecoder.decode(1040156167292013830L), StringDecoder.decode(1040156111457438982L) + requestCode + StringDecoder.decode(1040155978313452806L) + resultCode + StringDecoder.decode(1040155913888943366L) + intent);
        // The picker result is wrapped in a Bundle and passed whole to
        // SendActivity. A cancelled pick falls through to the fragment forwarding below.
        if (requestCode == 259 && resultCode == Activity.RESULT_OK) {
            try {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra parcel", intent);
                Intent sendIntent = new Intent(this, SendActivity.class);
                sendIntent.putExtra("extra bundle", bundle);
                startActivity(sendIntent);
                // After starting SendActivity, or after an error that is only logged, the method
                // returns, so the fragments below never see a successful pick.
                return;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1040155763565088006L), StringDecoder.decode(1040155707730513158L), e);
                return;
            }
        }
        // Other results are forwarded only while LoginDialogFragment.chinaServer is set, and only
        // to the two tagged fragments that currently exist.
        if (LoginDialogFragment.chinaServer) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(1040155510162017542L));
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
            Fragment fragment2 = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(1040155458622409990L));
            if (fragment2 != null) {
                fragment2.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /** A file picked on the transfer page goes the way of the hub's own picker. */
    @Override
    public void onFilePicked(Intent data) {
        // -1 is Activity.RESULT_OK, so the data passes the request code 259 check and goes to
        // SendActivity.
        onActivityResult(259, -1, data);
    }

    @Override
    public final void onBackPressed() {
        Logger.debug(StringDecoder.decode(1040164409334254854L), StringDecoder.decode(1040164353499680006L));
        try {
            ShareViewModel shareViewModel = viewModel;
            // On the RDP page, back returns to Remote with RDP stored as the previous page, so the
            // remote tab can reopen RDP. On any other page, or with no view model, the default
            // back handling runs.
            if (shareViewModel != null && shareViewModel.getCurrentPage().equals(ShareViewModel.SyncPage.RDP.value)) {
                switchPage(ShareViewModel.SyncPage.Remote.value, viewModel.getCurrentPage());
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040164293370137862L), StringDecoder.decode(1040164237535563014L), e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only these ids are handled and debounced here; clicks on any other view go to
        // NavDrawerActivity.
        if (view.getId() == R.id.layout_send_item_block || view.getId() == R.id.layout_receive_item_block || view.getId() == R.id.toolbar_right_imageView_receive_file || view.getId() == R.id.layout_tab_transfer || view.getId() == R.id.layout_tab_remote || view.getId() == R.id.layout_tab_shared_cam || view.getId() == R.id.toolbar_left_button_back) {
            // ignore clicks that follow the previous one within 400 ms
            if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 400) {
                Logger.debug(StringDecoder.decode(1040157911048736006L), StringDecoder.decode(1040157855214161158L));
                // The timestamp is also updated on ignored clicks. Taps at 0, 300 and 600 ms: the
                // tap at 300 is ignored and becomes the new reference, and 600 − 300 = 300 < 400,
                // so the tap at 600 is ignored too.
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
                return;
            }
            // MainActivity.lastClickTime is static, so a click in either activity starts the 400
            // ms window for both.
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            int id = view.getId();
            if (id == R.id.layout_receive_item_block) {
                Logger.debug(StringDecoder.decode(1040157640465796358L), StringDecoder.decode(1040157584631221510L));
                showReceiveDialog();
                this.analytics.sendEvent(112, EncodedStringLookup.build(1040157507321810182L, NameUtil.format("Shared_File")), 3, 1308, 1);
            } else if (id == R.id.layout_send_item_block) {
                Logger.debug(StringDecoder.decode(1040157782199717126L), StringDecoder.decode(1040157726365142278L));
                sendFile();
                this.analytics.sendEvent(112, EncodedStringLookup.build(1040157661940632838L, NameUtil.format("Shared_File")), 3, 1308, 1);
            } else if (id == R.id.toolbar_right_imageView_receive_file) {
                Logger.debug(StringDecoder.decode(1040157485846973702L), StringDecoder.decode(1040157430012398854L));
                try {
                    // Request code 267 has no case of its own in onActivityResult; its result only
                    // reaches the tagged fragments when chinaServer is set.
                    startActivityForResult(new Intent(this, ReceiveActivity.class), 267);
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040157326933183750L), StringDecoder.decode(1040157271098608902L), e);
                }
            } else if (id == R.id.layout_tab_transfer) {
                Logger.logInfo(StringDecoder.decode(1040157150839524614L), StringDecoder.decode(1040157095004949766L));
                switchPage(ShareViewModel.SyncPage.AddMain.value, viewModel.getCurrentPage());
            } else if (id == R.id.layout_tab_remote) {
                Logger.logInfo(StringDecoder.decode(1040156974745865478L), StringDecoder.decode(1040156918911290630L));
                // Returns to RDP when that was the previous page, otherwise to Remote. For
                // example, on RDP tapping transfer stores RDP as previous, so the remote tab then
                // reopens RDP.
                switchPage(viewModel.getPreviousPage().equals(ShareViewModel.SyncPage.RDP.value) ? ShareViewModel.SyncPage.RDP.value : ShareViewModel.SyncPage.Remote.value, viewModel.getCurrentPage());
            } else if (id == R.id.layout_tab_shared_cam) {
                Logger.logInfo(StringDecoder.decode(1040156807242140934L), StringDecoder.decode(1040156751407566086L));
                try {
                    // With camera permission, SharedCamActivity opens with a boolean extra set to
                    // false. Without it, the permission screen opens in a new task, marked with
                    // FROM_SHARED_CAM as its source.
                    if (PermissionUtils.hasCameraPermission(App.context)) {
                        Intent intent = new Intent(this, SharedCamActivity.class);
                        intent.putExtra(StringDecoder.decode(1040156622558547206L), false);
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(this, PermissionManagerActivity.class);
                        intent2.putExtra(EXTRA_PERMISSION_FROM, FROM_SHARED_CAM);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                } catch (Exception e2) {
                    Logger.logException(StringDecoder.decode(1040156330500771078L), StringDecoder.decode(1040156274666196230L), e2);
                }
            } else if (id == R.id.toolbar_left_button_back) {
                // The RDP page's back button goes to Remote, keeping RDP as the previous page just
                // like the system back key.
                switchPage(ShareViewModel.SyncPage.Remote.value, viewModel.getCurrentPage());
            }
        } else {
            super.onClick(view);
        }
    }
}
