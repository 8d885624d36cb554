/*
 * Lists nearby target devices found by two discovery paths, an NSD service search and a BLE scan,
 * and starts a file or text send to the one the user taps. Results reach the ServiceInfoCallback
 * and are posted to a Handler. The handler merges both sources by match id and name into one map
 * keyed by upper-case service name, which the adapter shows next to a per-device status map. The
 * BLE path needs a bind code requested from the relay; the broadcast receiver stores the code,
 * starts a validity timer, replays the held BLE result and resumes any device tapped while the
 * code was pending. A hint row shows the first blocking prerequisite, timers bound searching,
 * connecting, resuming and code validity, and the managers used by onResume are set only when
 * onCreate receives one of the two known modes.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.blegattmanager.BLEGattManager;
import com.teltario.linktomyasus.sync.blegattmanager.BLEServiceInfo;
import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.nsdmanager.ServiceInfoCallback;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Its fields are public and form the state shared by the nested listener, callback, receiver and
 * handler classes and by the timer tasks, which are each handed this fragment.
 */
public class DeviceListFragment extends Fragment {
    public static final int NO_FLAG = 0;
    /**
     * onCreate replaces this with the mode argument, or with an empty string when that argument is
     * absent. Only "FileTransfer" and "TextSharing" lead to a search, and the same value is the
     * key given to the managers' register, unregister, scan and cancel calls.
     */
    public String mode = StringDecoder.decode(1039219477874429190L);
    /**
     * Set only in TextSharing mode, and passed on to sendHostInfo and buildHostBundle.
     */
    public String hostId;
    /**
     * Shown and filled by showHint; found in onViewCreated, so hints can only appear once the view
     * exists.
     */
    public View hintRow;
    /**
     * Holds the animation image; the handler hides it once the first devices arrive.
     */
    public View searchingAnimation;
    public ViewGroup listContainer;
    /**
     * Parsed from the session argument in FileTransfer mode only; it feeds the bundles built for
     * the direct send, the relay request and the BLE connection.
     */
    public FileTransferSessionInfo sessionInfo;
    public AccountApi relayManager;
    public NsdTransferManager syncManager;
    public BLEGattManager bleManager;
    public ShareViewModel shareViewModel;
    public DeviceListAdapter deviceAdapter;
    /**
     * Holds the latest BLE result while no bind code exists. The receiver replays a copy of it
     * once a code arrives, and onResume and the blocking hints clear it so that no stale result is
     * replayed.
     */
    public Message pendingMessage = null;
    /**
     * The list that is shown, keyed by upper-case service name. Its insertion order is what item
     * clicks use to turn a row position into a key, and the handler clears and refills it in
     * place.
     */
    public LinkedHashMap<String, SearchServiceInfo> deviceMap = new LinkedHashMap<>();
    /**
     * Status text per upper-case device key, passed to the adapter. The handler drops every entry
     * whose key is no longer in deviceMap.
     */
    public LinkedHashMap<String, String> deviceStatusMap = new LinkedHashMap<>();
    /**
     * Rebuilt from a copy of the other source on each merge, after which every merged entry is
     * added under its upper-case service name. The receiver looks up the device tapped during a
     * pending bind code here.
     */
    public ConcurrentSkipListMap<String, SearchServiceInfo> mergedDevices = new ConcurrentSkipListMap<>();
    /**
     * The latest complete NSD result. Each NSD message replaces it wholesale, and BLE messages
     * merge against it.
     */
    public ConcurrentSkipListMap<String, SearchServiceInfo> nsdServices = new ConcurrentSkipListMap<>();
    /**
     * The latest complete BLE result, replaced wholesale by each BLE message; an empty map posted
     * by showHint clears it.
     */
    public ConcurrentSkipListMap<String, SearchServiceInfo> bleServices = new ConcurrentSkipListMap<>();
    /**
     * Bounds how long a bind code is used, as set in the receiver to at most six minutes.
     */
    public Timer transferTimer = null;
    /**
     * Runs ConnectTimeoutTask sixty seconds after a BLE connection starts.
     */
    public Timer connectTimer = null;
    /**
     * Runs ResumeTask three seconds after a non-accepted status update.
     */
    public Timer resumeTimer = null;
    /**
     * Runs SearchTimeoutTask ten seconds after onResume, unless devices arrive first.
     */
    public Timer searchTimer = null;
    /**
     * True from the moment a bind code is requested until the result broadcast arrives or the
     * relay is reported offline. While it is set, requestBindCode sends nothing and taps on BLE
     * devices are only queued.
     */
    public boolean gettingBindCode = false;
    /**
     * An empty value means no code is held. Each code is used for one BLE connection and then
     * reset to empty, so the next connection needs a new request.
     */
    public String bindCode = "";
    public long fileSize = 0L;
    /**
     * The only device whose status messages the handler accepts; it is reset when such a message
     * is handled.
     */
    public String selectedDeviceName = "";
    /**
     * Records a BLE device tapped while a bind code was being fetched, so the receiver can connect
     * it when the code arrives.
     */
    public String pendingDeviceKey = "";

    static {
        StringDecoder.decode(1039208036081552646L);
    }

    /** The permission screen's source for location, as the location hint opens it. */
    public static final String FROM_LOCATION = StringDecoder.decode(1039220238083640582L);
    /** Arguments of its hosts (FileListFragment, DialogActivity): mode is the NSD type searched for. */
    public static final String ARG_MODE = StringDecoder.decode(1040325689651186950L);
    /**
     * The session passed as a JSON string; it is read only in FileTransfer mode.
     */
    public static final String ARG_SESSION = StringDecoder.decode(1040325595161906438L);
    public static final String ARG_FILE_SIZE = StringDecoder.decode(1040325539327331590L);
    public static final String ARG_HOST_ID = StringDecoder.decode(1039207065418943750L);

    /**
     * The layout id given to the Fragment constructor is inflated as this fragment's view.
     */
    public DeviceListFragment() {
        super(R.layout.fragment_device_list);
    }

    public final AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener();

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.d(StringDecoder.decode(1039219460694560006L), StringDecoder.decode(1039219379090181382L));

        // Without arguments, mode keeps its initial value and none of the managers or the receiver
        // are set up.
        Bundle bundle1 = getArguments();
        if (bundle1 == null) {
            Logger.w(StringDecoder.decode(1039218674715544838L), StringDecoder.decode(1039218593111166214L));
        } else {
            // A missing mode becomes an empty string, which falls into the unknown-mode branch.
            mode = bundle1.getString(ARG_MODE, "");
            if ("FileTransfer".equals(mode)) {
                sessionInfo = FileTransferSessionInfo.fromJsonString(bundle1.getString(ARG_SESSION));
                fileSize = bundle1.getLong(ARG_FILE_SIZE);
                Logger.d(StringDecoder.decode(1039218193679207686L), StringDecoder.decode(1039218112074829062L) + fileSize);
            } else if ("TextSharing".equals(mode)) {
                hostId = bundle1.getString(ARG_HOST_ID);
                Logger.d(StringDecoder.decode(1039217940276137222L), StringDecoder.decode(1039217858671758598L) + hostId);
            } else {
                Logger.w(StringDecoder.decode(1039217807132151046L), StringDecoder.decode(1039217725527772422L) + mode + StringDecoder.decode(1039217600973720838L));
                // Returning here skips all of the setup below, so no managers, ViewModel or
                // receiver exist for this instance.
                return;
            }

            relayManager = AccountApi.getInstance(App.instance);
            syncManager = NsdTransferManager.getInstance(App.instance);
            bleManager = BLEGattManager.getInstance(App.instance);
            // The ViewModel is scoped to the host activity, so it is the same instance the
            // activity and its other fragments get.
            shareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);

            // The filter takes the relay's bind-code result, two further actions handled in the
            // receiver, and Bluetooth on/off changes.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AccountApi.ACTION_BIND_CODE_RESULT);
            intentFilter.addAction(StringDecoder.decode(1039217218721631494L));
            intentFilter.addAction(StringDecoder.decode(1039217003973266694L));
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered on the application context, so the registration outlives the view and
            // must be undone in onDestroy. The not-exported flag limits delivery to this app's
            // broadcasts and to system broadcasts such as the Bluetooth state change.
            App.instance.registerReceiver(connectionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

            // Fresh maps are created before onViewCreated hands them to the adapter, so each
            // instance starts with an empty list.
            deviceMap = new LinkedHashMap<>();
            deviceStatusMap = new LinkedHashMap<>();
        }
    }

    @Override
    public final void onDestroy() {
        Logger.d(StringDecoder.decode(1039219340435475718L), StringDecoder.decode(1039219258831097094L));

        // The callback is cleared first so no further results are queued against this fragment
        // once teardown has begun.
        // Nothing was set up or registered when onCreate had no arguments or an unknown mode.
        if (syncManager != null) {
            syncManager.serviceInfoCallback = null;
            syncManager.unregister(mode);
            syncManager.cancelConnection(mode);
            // stopScan runs only when the notification flag is set.
            if (UserInfo.isNotificationEnabled) {
                bleManager.stopScan();
            }

            // Pairs with the registration in onCreate, which happened exactly when syncManager was
            // set.
            App.instance.unregisterReceiver(connectionReceiver);
        }

        // Each cancel method tolerates a null timer, so all four are safe to call even when setup
        // was skipped.
        cancelConnectTimer();
        cancelResumeTimer();
        cancelTransferTimer();
        cancelSearchTimer();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.d(StringDecoder.decode(1039219215881424134L), StringDecoder.decode(1039219134277045510L));
        // This first call is made for the hint it shows; its result is not used.
        checkPrerequisites();
        notifyAdapterChanged();

        // The callback is set before register so that the NSD search's results reach
        // serviceCallback.
        syncManager.serviceInfoCallback = serviceCallback;
        syncManager.register(mode);

        // The BLE scan and the bind-code request start only when nothing blocks and the
        // notification flag is set. pendingMessage is cleared so that a result from an earlier
        // scan is not replayed.
        if (!checkPrerequisites()) {
            if (UserInfo.isNotificationEnabled) {
                pendingMessage = null;
                bleManager.startScan(mode, serviceCallback);
                requestBindCode();
            }
        }

        // The searching animation is shown again on each resume, together with a new ten-second
        // search timer that the handler cancels when the first devices appear.
        showSearchAnimation(View.VISIBLE, R.drawable.device_searching_animation);
        // Cancelling first keeps repeated resumes from leaving an older search timer running.
        cancelSearchTimer();
        Logger.d(StringDecoder.decode(1039211231537220870L), StringDecoder.decode(1039211149932842246L));
        searchTimer = new Timer();
        searchTimer.schedule(new SearchTimeoutTask(this), 10 * 1000L);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.d(StringDecoder.decode(1039219095622339846L), StringDecoder.decode(1039219014017961222L));

        Logger.d(StringDecoder.decode(1039216613131242758L), StringDecoder.decode(1039216531526864134L));
        // The title is updated only in FileTransfer mode and only when the host is a SendActivity.
        if ("FileTransfer".equals(mode)) {
            if (getActivity() instanceof SendActivity) {
                ((SendActivity) requireActivity()).updateTitle(StringDecoder.decode(1039216428447649030L));
            }
        }

        hintRow = view.findViewById(R.id.device_list_hint_row);
        listContainer = view.findViewById(R.id.device_list_container);
        searchingAnimation = view.findViewById(R.id.device_searching_animation);

        // A boolean read from a private preference file, defaulting to false, which is handed to
        // the adapter.
        boolean isCNAccount = App.instance.getSharedPreferences(StringDecoder.decode(1039216346843270406L), Context.MODE_PRIVATE)
                .getBoolean(StringDecoder.decode(1039216295303662854L), false);
        ListView listView = view.findViewById(R.id.lsv_main);
        // The adapter receives the same map objects the handler later updates in place, followed
        // by a 1122 message to redraw.
        deviceAdapter = new DeviceListAdapter(App.instance, deviceMap, deviceStatusMap, isCNAccount, listView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setNestedScrollingEnabled(true);
        listView.setAdapter(deviceAdapter);

        Logger.d(StringDecoder.decode(1039216222289218822L), StringDecoder.decode(1039216140684840198L));
        TextView bindFaq = view.findViewById(R.id.device_list_faq);
        // setFlags replaces the paint's whole flag set, so anti-aliasing has to be switched back
        // on in the next line.
        bindFaq.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindFaq.getPaint().setAntiAlias(true);
        bindFaq.setOnClickListener(new FaqClickListener(this));
    }

    /**
     * Handles a tap on a device row. It chooses the direct NSD send or the BLE connection with a
     * bind code from the entry's connectFlags, and marks the row as connecting.
     */
    private class DeviceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            // Taps are ignored while a connection is under way. markConnecting sets this flag, and
            // status updates or a failed resume clear it.
            if (deviceAdapter.isConnecting) {
                Logger.i(StringDecoder.decode(1039220031925210374L), StringDecoder.decode(1039219950320831750L));
                return;
            }

            if (PermissionUtils.checkPermission(requireActivity(), true)) {
                // The position is turned into a key through deviceMap's insertion order, so this
                // depends on the rows following that same order.
                List<String> keys = new ArrayList<>(deviceMap.keySet());
                String serviceName = keys.get(pos);
                SearchServiceInfo searchServiceInfo = deviceMap.get(serviceName);
                if (searchServiceInfo == null) {
                    Logger.w(StringDecoder.decode(1039219774227172614L), StringDecoder.decode(1039219692622793990L));
                    return;
                }

                try {
                    serviceName = searchServiceInfo.getServiceName();
                    String serviceNameUpper = serviceName.toUpperCase();
                    Logger.d(StringDecoder.decode(1039215801382423814L), StringDecoder.decode(1039215719778045190L) + serviceName + StringDecoder.decode(1039215620993797382L) + mode);

                    // Value 1 marks an entry that can be reached directly, which NSD entries are
                    // keyed with, and value 2 marks the BLE path. A merged entry has flags 3, and
                    // since 3 & 1 is 1 it takes the direct branch.
                    int flag = searchServiceInfo.connectFlags;
                    String communicateWay;
                    if ((flag & 1) == 1) {
                        communicateWay = StringDecoder.decode(1039215543684386054L);
                        // The row is marked before the send starts, so later taps are ignored
                        // until a status update arrives.
                        markConnecting(serviceNameUpper, communicateWay);
                        selectedDeviceName = serviceName;
                        if ("FileTransfer".equals(mode)) {
                            GeneralUtility.sendFilesToDevice(shareViewModel, searchServiceInfo, sessionInfo, 2);
                        } else if ("TextSharing".equals(mode)) {
                            GeneralUtility.sendHostInfo(shareViewModel, searchServiceInfo, hostId);
                        } else {
                            Logger.w(StringDecoder.decode(1039215389065563398L), StringDecoder.decode(1039215307461184774L) + mode + StringDecoder.decode(1039215204381969670L));
                        }
                    } else if ((flag & 2) == 2) {
                        // When the upload is limited or the file is over the size limit, no
                        // connection starts. Instead a 7788 status message is posted for this
                        // device, and because selectedDeviceName is set first, the handler accepts
                        // it and shows the status on the row.
                        if (isUploadLimited()) {
                            selectedDeviceName = serviceName;
                            Message msg = new Message();
                            msg.what = 7788;
                            msg.obj = new String[]{serviceNameUpper, StringDecoder.decode(1039215127072558342L)};
                            handler.sendMessage(msg);
                        } else if (fileSize > 1073741824L) {
                            // larger than 1 GiB
                            selectedDeviceName = serviceName;
                            // The same path as the upload-limit case, with a different status
                            // string.
                            Message msg = new Message();
                            msg.what = 7788;
                            msg.obj = new String[]{serviceNameUpper, StringDecoder.decode(1039215049763147014L)};
                            handler.sendMessage(msg);
                        } else {
                            Logger.i(StringDecoder.decode(1039214985338637574L), StringDecoder.decode(1039214903734258950L) + gettingBindCode);
                            communicateWay = StringDecoder.decode(1039214719050665222L);
                            // While a code is still being fetched, the device is only remembered.
                            // The receiver connects it once the code arrives, and markConnecting
                            // below still blocks further taps in the meantime.
                            if (gettingBindCode) {
                                pendingDeviceKey = serviceName;
                                communicateWay = StringDecoder.decode(1039214697575828742L);
                            } else {
                                selectedDeviceName = serviceName;
                                communicateWay = StringDecoder.decode(1039214650331188486L);
                                // The BLE connection carries the mode as its device type and the
                                // bind code as its device id.
                                BLEServiceInfo bleServiceInfo = searchServiceInfo.bleServiceInfo;
                                bleServiceInfo.deviceType = mode;
                                bleServiceInfo.deviceId = bindCode;
                                bleManager.connect(bleServiceInfo, serviceCallback);

                                Bundle bundle = null;
                                if ("FileTransfer".equals(mode)) {
                                    FileTransferSessionInfo currentSession = DeviceListFragment.this.sessionInfo;
                                    getTransferStatus();
                                    bundle = GeneralUtility.buildFileTransferBundle(currentSession, 2, false);
                                    // The session is parsed back from the bundle's JSON, and the
                                    // tracking details below are taken from that copy.
                                    FileTransferSessionInfo sessionInfo = FileTransferSessionInfo.fromJsonString(bundle.getString("FileTransferSessionInfo"));
                                    if (sessionInfo == null) {
                                        Logger.w(StringDecoder.decode(1039214444172758278L), StringDecoder.decode(1039214362568379654L));
                                        return;
                                    }

                                    BiTrackingManager biTrackingManager = BiTrackingManager.getInstance(App.instance);
                                    String whichPage = StringDecoder.decode(1039214130640145670L);
                                    int responseCode;
                                    // Shared sessions report code 1309 with page "Share_File".
                                    // Others report 1308, with a page chosen by
                                    // sharedCamFileTransferMode 2 or 3, and any other mode keeps
                                    // the default label.
                                    if (sessionInfo.isFromShare) {
                                        responseCode = 1309;
                                        whichPage = "Share_File";
                                    } else {
                                        responseCode = 1308;
                                        int sharedCamFileTransferMode = sessionInfo.sharedCamFileTransferMode;
                                        if (sharedCamFileTransferMode == 2) {
                                            whichPage = "SharedCamN_Send_File";
                                        } else if (sharedCamFileTransferMode == 3) {
                                            whichPage = "SharedCamS_Send_File";
                                        }
                                    }
                                    // Sums every file's size; for example, files of 100 and 250
                                    // bytes give 350.
                                    long totalFileSize = 0L;
                                    for (int i = 0; i < sessionInfo.filesInfo.length; i++) {
                                        totalFileSize += sessionInfo.filesInfo[i].fileSize;
                                    }
                                    // The tracking upload runs only when a manager instance exists
                                    // and the page label differs from the value it is compared
                                    // with.
                                    if (biTrackingManager != null && !whichPage.equals(StringDecoder.decode(1039214126345178374L))) {
                                        String description = whichPage + StringDecoder.decode(1039214122050211078L) + searchServiceInfo.deviceModel + StringDecoder.decode(1039214087690472710L) + searchServiceInfo.deviceType + StringDecoder.decode(1039214079100538118L) + sessionInfo.numOfFiles + StringDecoder.decode(1039214053330734342L) + totalFileSize;
                                        Logger.i(StringDecoder.decode(1039214044740799750L), StringDecoder.decode(1039213963136421126L) + description + StringDecoder.decode(1039213744093089030L) + "3" + StringDecoder.decode(1039213653898775814L) + responseCode + StringDecoder.decode(1039213563704462598L) + "1");
                                        new UploadTask().execute(DeviceListFragment.this, 112, description, 3, responseCode, 1);
                                    }
                                } else if ("TextSharing".equals(mode)) {
                                    bundle = GeneralUtility.buildHostBundle(hostId, StringDecoder.decode(1039213460625247494L), getTransferStatus());
                                }

                                // The code is cleared right after it is handed over, so each bind
                                // code serves exactly one connection.
                                syncManager.setWebSocketTargetDeviceName(bindCode, serviceName, bundle);
                                bindCode = "";
                                // The code's validity timer is no longer needed once the code is
                                // used, and any earlier connect timer is replaced by a new
                                // sixty-second one.
                                cancelTransferTimer();
                                cancelConnectTimer();
                                Logger.i(StringDecoder.decode(1039212124890418438L), StringDecoder.decode(1039212043286039814L));
                                connectTimer = new Timer();
                                connectTimer.schedule(new ConnectTimeoutTask(DeviceListFragment.this), 60 * 1000L);
                            }
                            // The status shown is "queued" or "connecting" depending on whether
                            // the code was still pending.
                            markConnecting(serviceNameUpper, communicateWay);
                        }
                    }
                } catch (Exception e) {
                    // A failure anywhere in the tap is logged; any row status already set stays as
                    // it is.
                    Logger.e(StringDecoder.decode(1039213452035312902L), StringDecoder.decode(1039213370430934278L), e);
                }
            }
        }
    }

    /**
     * Sends at most one relay request at a time, and only when the notification flag is set and no
     * code is held. Hint 6 is shown whenever the code is missing, even if a request is already in
     * flight. onResume, the receiver, the hint's retry click and onActivityResult all call this,
     * and gettingBindCode keeps their calls from sending duplicates.
     */
    public final void requestBindCode() {
        String tag = StringDecoder.decode(1039213258761784582L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039213177157405958L));
        StringBuilderHelper.append(builder, bindCode, 1039213009653681414L);
        Logger.d(tag, builder.append(gettingBindCode).toString());
        if (UserInfo.isNotificationEnabled) {
            if (TextUtils.isEmpty(bindCode)) {
                showHint(6);
                if (!gettingBindCode) {
                    if ("FileTransfer".equals(mode)) {
                        String requestType = StringDecoder.decode(1039212837854989574L);
                        String requestName = StringDecoder.decode(1039212782020414726L);
                        FileTransferSessionInfo currentSession = DeviceListFragment.this.sessionInfo;
                        getTransferStatus();
                        relayManager.sendRequest(requestType, requestName, GeneralUtility.buildFileTransferBundle(currentSession, 2, false));
                    } else if ("TextSharing".equals(mode)) {
                        relayManager.sendRequest(StringDecoder.decode(1039212726185839878L), StringDecoder.decode(1039212674646232326L), GeneralUtility.buildHostBundle(hostId, StringDecoder.decode(1039212670351265030L), getTransferStatus()));
                    }
                    // Set after sending. It is cleared by the result broadcast, by the
                    // relay-offline broadcast, or never, in which case hint 6 keeps showing.
                    gettingBindCode = true;
                }
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule new tasks, so each cancel method also nulls its field and
     * the next use creates a fresh Timer.
     */
    public final void cancelConnectTimer() {
        Logger.i(StringDecoder.decode(1039211880077282566L), StringDecoder.decode(1039211798472903942L));
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    public final void cancelResumeTimer() {
        Logger.i(StringDecoder.decode(1039211433400683782L), StringDecoder.decode(1039211351796305158L));
        if (resumeTimer != null) {
            resumeTimer.cancel();
            resumeTimer = null;
        }
    }

    public final void cancelSearchTimer() {
        Logger.d(StringDecoder.decode(1039211038263692550L), StringDecoder.decode(1039210956659313926L));
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    public final void cancelTransferTimer() {
        Logger.i(StringDecoder.decode(1039212343933750534L), StringDecoder.decode(1039212262329371910L));
        if (transferTimer != null) {
            transferTimer.cancel();
            transferTimer = null;
        }
    }

    /**
     * Checks the same conditions as checkPrerequisites, in the same order, without the
     * protocol-version check and without touching the UI, and adds getBindCodeFailed when no code
     * is held. For example, with everything ready but an empty code and no request pending, it
     * returns getBindCodeFailed; with the notification flag off, it returns available.
     */
    public final int getTransferStatus() {
        int status = GeneralUtility.CloudTransferStatus.available.type;

        if (UserInfo.isNotificationEnabled) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                status = GeneralUtility.CloudTransferStatus.noTurnOnBt.type;
            } else if (!PermissionUtils.hasLocationPermission(requireActivity())) {
                status = GeneralUtility.CloudTransferStatus.noLocationPermission.type;
            } else if (!AccountApi.getInstance(App.instance).isRelayOnline()) {
                status = GeneralUtility.CloudTransferStatus.noRelay.type;
            } else if (NsdTransferManager.getInstance(App.instance).isSenderExceeded()) {
                status = GeneralUtility.CloudTransferStatus.transferSenderExceed.type;
            } else if (isUploadLimited()) {
                status = GeneralUtility.CloudTransferStatus.uploadUpperLimit.type;
            } else if (gettingBindCode) {
                status = GeneralUtility.CloudTransferStatus.gettingBindCode.type;
            } else if (bindCode.isEmpty()) {
                status = GeneralUtility.CloudTransferStatus.getBindCodeFailed.type;
            }
        }

        return status;
    }

    public final ServiceInfoCallback serviceCallback = new DeviceServiceCallback();

    /**
     * Receives the managers' discovery and status results. Each result is posted to the handler,
     * so merging and list updates happen on the handler's thread rather than on the caller's.
     */
    private class DeviceServiceCallback implements ServiceInfoCallback {
        @Override
        public final void onServicesFound(String timeStamp, ConcurrentSkipListMap<String, SearchServiceInfo> serviceMap) {
            try {
                // Only results tagged with one of the two modes are posted. arg1 1 marks an NSD
                // result, and the 500 ms delay is applied before the merge runs.
                if (timeStamp.equals("FileTransfer") || timeStamp.equals("TextSharing")) {
                    Message msg = new Message();
                    msg.what = 5566;
                    msg.arg1 = 1;
                    msg.obj = serviceMap;
                    handler.sendMessageDelayed(msg, 500);
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(1039225757116615942L), StringDecoder.decode(1039225675512237318L), e);
            }
        }

        @Override
        public final void onServicesChanged(String timeStamp, ConcurrentSkipListMap<String, SearchServiceInfo> serviceMap) {
            // BLE changes are dispatched only once a bind code exists. Otherwise they wait in
            // pendingMessage and the receiver replays them after the code arrives.
            if (timeStamp.equals("FileTransfer") || timeStamp.equals("TextSharing")) {
                Message msg = new Message();
                msg.what = 5566;
                msg.arg1 = 2;
                msg.obj = serviceMap;
                pendingMessage = msg;
                if (!TextUtils.isEmpty(bindCode)) {
                    handler.sendMessageDelayed(msg, 500);
                }
            }
        }

        @Override
        public final void onServiceInfoUpdated(String timeStamp, String serviceName, String deviceId) {
            Logger.i(StringDecoder.decode(1039225452173937926L), StringDecoder.decode(1039225370569559302L) + timeStamp + StringDecoder.decode(1039225220245703942L) + serviceName + StringDecoder.decode(1039225130051390726L) + deviceId);
            deviceAdapter.isConnecting = false;
            try {
                if (timeStamp.equals("FileTransfer") || timeStamp.equals("TextSharing")) {
                    String serviceNameUpper = serviceName.toUpperCase();
                    // The incoming name is resolved to a deviceMap key only when it is not already
                    // one. For example, "LAPTOP-X(AB12)" matches the key "LAPTOP(AB12)" because
                    // both ids are "AB12" and "LAPTOP-X" contains "LAPTOP".
                    if (!deviceMap.containsKey(serviceNameUpper) && !serviceNameUpper.isEmpty()) {
                        // match "NAME(ID)" keys by the id in parentheses and the name prefix
                        String name1 = serviceNameUpper.substring(0, serviceNameUpper.lastIndexOf(40));
                        // lastIndexOf takes a character code here: 40 is '(' and 41 is ')'. A name
                        // without them makes substring throw, which the catch below logs, so no
                        // status message is posted.
                        String name2 = serviceNameUpper.substring(serviceNameUpper.lastIndexOf(40) + 1, serviceNameUpper.lastIndexOf(41));
                        Iterator<String> it = deviceMap.keySet().iterator();

                        while (it.hasNext()) {
                            String tmpName = it.next();
                            SearchServiceInfo info = deviceMap.get(tmpName);
                            if (info != null) {
                                String tmpName1 = tmpName.substring(0, tmpName.lastIndexOf(40));
                                String tmpName2 = tmpName.substring(tmpName.lastIndexOf(40) + 1, tmpName.lastIndexOf(41));
                                if (name2.equals(tmpName2) && name1.contains(tmpName1)) {
                                    serviceNameUpper = tmpName;
                                    break;
                                }
                            }
                        }
                    }

                    // The 7788 message carries the resolved key and the status, and the handler
                    // then checks it against selectedDeviceName.
                    Message msg = new Message();
                    msg.what = 7788;
                    msg.obj = new String[]{serviceNameUpper, deviceId};
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(1039224906713091334L), StringDecoder.decode(1039224825108712710L), e);
            }
        }
    }

    public final BroadcastReceiver connectionReceiver = new ConnectionStateReceiver();

    /**
     * Reacts to the bind-code result, to two further app actions, and to Bluetooth state changes.
     * Each branch either uses the new state or restarts the BLE scan and the code request when
     * nothing blocks.
     */
    private class ConnectionStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Logger.w(StringDecoder.decode(1039224683374791942L), StringDecoder.decode(1039224601770413318L));
                return;
            }

            Logger.d(StringDecoder.decode(1039224395611983110L), StringDecoder.decode(1039224314007604486L) + action);
            if (action.equals(AccountApi.ACTION_BIND_CODE_RESULT)) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Logger.w(StringDecoder.decode(1039223257445649670L), StringDecoder.decode(1039223175841271046L));
                    return;
                }

                // The in-flight flag is cleared before success is checked, so a failed reply also
                // allows a new request.
                gettingBindCode = false;
                boolean success = bundle.getBoolean(AccountApi.EXTRA_IS_SUCCESS, false);
                if (success) {
                    Bundle dataBundle = bundle.getBundle(AccountApi.EXTRA_DATA);
                    bindCode = dataBundle.getString(AccountApi.EXTRA_BIND_CODE);
                    // The size reported with the code is handed to a SendActivity host; the
                    // fragment's own fileSize field is left unchanged.
                    long fileSize = dataBundle.getLong(StringDecoder.decode(1039222557365980422L));
                    if (getActivity() instanceof SendActivity) {
                        ((SendActivity) requireActivity()).fileSize = fileSize;
                    }
                    int sec1 = dataBundle.getInt(AccountApi.EXTRA_VALID_SECONDS);
                    Logger.i(StringDecoder.decode(1039222321142779142L), StringDecoder.decode(1039222239538400518L) + bindCode + StringDecoder.decode(1039221865876245766L) + fileSize);
                    // Any earlier validity timer is replaced, and the new one runs only when a
                    // non-empty code arrived.
                    cancelTransferTimer();
                    if (!TextUtils.isEmpty(bindCode)) {
                        // The code is used for at most six minutes: a reported validity of 600
                        // seconds gives a 360-second timer, while 120 seconds gives 120.
                        int limitedSec = Math.min(sec1, 6 * 60);
                        Logger.i(StringDecoder.decode(1039212666056297734L), StringDecoder.decode(1039212584451919110L) + sec1 + StringDecoder.decode(1039212408358259974L) + limitedSec);
                        transferTimer = new Timer();
                        transferTimer.schedule(new TransferTimeoutTask(DeviceListFragment.this), limitedSec * 1000L);
                    }
                } else {
                    cancelTransferTimer();
                }
                // Without a code, hint 5 offers a retry. Otherwise the held BLE result is replayed
                // as a new Message, because the held one may already have been sent and a Message
                // cannot be queued twice.
                if (TextUtils.isEmpty(bindCode)) {
                    showHint(5);
                } else if (!checkPrerequisites() && pendingMessage != null) {
                    Message msg = new Message();
                    msg.what = pendingMessage.what;
                    msg.arg1 = pendingMessage.arg1;
                    msg.obj = pendingMessage.obj;
                    handler.sendMessageDelayed(msg, 500);
                }
                // Resumes a tap made while the code was pending. The device is connected only if
                // the request succeeded, a code exists and the device has BLE info; in every other
                // case the connecting state and the row's status are cleared.
                if (deviceAdapter.isConnecting && !TextUtils.isEmpty(pendingDeviceKey)) {
                    String pendingServiceNameUpper = pendingDeviceKey.toUpperCase();
                    SearchServiceInfo searchServiceInfo = mergedDevices.get(pendingServiceNameUpper);
                    if (success && !TextUtils.isEmpty(bindCode) && searchServiceInfo != null) {
                        BLEServiceInfo bleServiceInfo = searchServiceInfo.bleServiceInfo;
                        if (bleServiceInfo != null) {
                            bleServiceInfo.deviceType = mode;
                            bleServiceInfo.deviceId = bindCode;
                            bleManager.connect(bleServiceInfo, serviceCallback);
                            Bundle resumeBundle = null;
                            if ("FileTransfer".equals(mode)) {
                                FileTransferSessionInfo currentSession = DeviceListFragment.this.sessionInfo;
                                getTransferStatus();
                                resumeBundle = GeneralUtility.buildFileTransferBundle(currentSession, 2, false);
                            } else if ("TextSharing".equals(mode)) {
                                resumeBundle = GeneralUtility.buildHostBundle(hostId, StringDecoder.decode(1039221698372521222L), getTransferStatus());
                            }

                            // As in the tap path, the code is consumed by this connection and then
                            // reset.
                            syncManager.setWebSocketTargetDeviceName(bindCode, pendingDeviceKey, resumeBundle);
                            bindCode = "";
                            cancelTransferTimer();
                            deviceStatusMap.put(pendingServiceNameUpper, StringDecoder.decode(1039221689782586630L));
                            selectedDeviceName = pendingDeviceKey;
                        } else {
                            deviceAdapter.isConnecting = false;
                            deviceStatusMap.remove(pendingServiceNameUpper);
                        }
                    } else {
                        deviceAdapter.isConnecting = false;
                        deviceStatusMap.remove(pendingServiceNameUpper);
                    }
                    notifyAdapterChanged();
                    pendingDeviceKey = "";
                }
            } else if (action.equals(StringDecoder.decode(1039223863036038406L))) {
                if (!checkPrerequisites()) {
                    if (TextUtils.isEmpty(bindCode)) {
                        bleManager.startScan(mode, serviceCallback);
                        requestBindCode();
                    }
                }
            } else if (action.equals(StringDecoder.decode(1039223648287673606L))) {
                // When the relay is offline, the code, its timers, the connection and the
                // in-flight flag are all dropped, so the next online event requests a new code.
                if (!relayManager.isRelayOnline()) {
                    bindCode = "";
                    cancelConnectTimer();
                    cancelTransferTimer();
                    syncManager.cancelConnection(mode);
                    gettingBindCode = false;
                } else if (!checkPrerequisites()) {
                    if (TextUtils.isEmpty(bindCode)) {
                        bleManager.startScan(mode, serviceCallback);
                        requestBindCode();
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Integer.MIN_VALUE stands for a missing extra, which matches none of the
                // transitions below.
                int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
                int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                Logger.i(StringDecoder.decode(1039221268875791622L), StringDecoder.decode(1039221187271412998L) + previousState + StringDecoder.decode(1039220882328734982L) + currentState);
                // The Android state values are 10 off, 11 turning on, 12 on and 13 turning off, so
                // only completed transitions act. After switching off, checkPrerequisites shows
                // hint 3 and returns true, so nothing starts.
                if (currentState == 10 && previousState == 13 || currentState == 12 && previousState == 11) {
                    if (!checkPrerequisites()) {
                        bleManager.startScan(mode, serviceCallback);
                        requestBindCode();
                    }
                }
            }
        }
    }

    /**
     * Blocks further taps, records the row's status text and posts a redraw.
     */
    public final void markConnecting(String serviceNameUpper, String communicateWay) {
        Logger.i(StringDecoder.decode(1039208461283314950L), StringDecoder.decode(1039208379678936326L) + serviceNameUpper + StringDecoder.decode(1039208250829917446L) + communicateWay);
        deviceAdapter.isConnecting = true;
        deviceStatusMap.put(serviceNameUpper, communicateWay);
        notifyAdapterChanged();
    }

    /**
     * Only a SendActivity host can report the upload limit; any other host never counts as
     * limited.
     */
    public final boolean isUploadLimited() {
        boolean result = false;
        if (getActivity() instanceof SendActivity) {
            SendActivity sendActivity = (SendActivity) requireActivity();
            if (sendActivity.isOverSizeLimit()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Runs on the handler's thread and handles three codes. 5566 merges a discovery result into
     * the list, 7788 applies a device status, and 1122 redraws the adapter.
     */
    private class HandlerCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(@NonNull Message msg) {
            try {
                if (msg.what == 5566) {
                    // Collects the merged entries for this message under the source-tagged keys
                    // from buildServiceKey; they are re-keyed by service name at the end.
                    ConcurrentSkipListMap<String, SearchServiceInfo> msgDevices = new ConcurrentSkipListMap<>();
                    // arg1 1 carries an NSD result set and arg1 2 carries a BLE result set. Each
                    // one replaces its own source map and is then merged against the other
                    // source's last known map.
                    if (msg.arg1 == 1) {
                        // The copy keeps later changes to the manager's map from reaching this
                        // state.
                        nsdServices = new ConcurrentSkipListMap<>((ConcurrentSkipListMap<String, SearchServiceInfo>) msg.obj);
                        mergedDevices = new ConcurrentSkipListMap<>(bleServices);
                        // When the new result is empty, the merge loop below does not run, so the
                        // other source's entries are copied here to keep them in the list.
                        if (nsdServices.size() == 0 && mergedDevices.size() != 0) {
                            for (Map.Entry<String, SearchServiceInfo> device : mergedDevices.entrySet()) {
                                String serviceName = device.getKey();
                                serviceName = GeneralUtility.buildServiceKey(2, device.getValue().deviceType, serviceName);
                                msgDevices.put(serviceName, device.getValue());
                            }
                        }

                        // the first entry walks all merged devices so every one is copied; later ones stop at a match
                        boolean mergedCheck = false;
                        for (Map.Entry<String, SearchServiceInfo> nsdDevice : nsdServices.entrySet()) {
                            SearchServiceInfo info = nsdDevice.getValue();
                            String name = nsdDevice.getKey();
                            String correctName = StringDecoder.decode(1039226848038309126L);
                            String newKey = StringDecoder.decode(1039226843743341830L);
                            SearchServiceInfo newInfo = null;

                            name = GeneralUtility.buildServiceKey(1, info.deviceType, name);
                            boolean mergeFlag = false;
                            for (Map.Entry<String, SearchServiceInfo> device : mergedDevices.entrySet()) {
                                SearchServiceInfo deviceInfo = device.getValue();
                                String serviceName = device.getKey();
                                msgDevices.put(GeneralUtility.buildServiceKey(2, device.getValue().deviceType, serviceName), device.getValue());
                                // A BLE entry, marked by bit 2, merges with an NSD entry when the
                                // match ids are equal and the NSD name contains the BLE name,
                                // compared ignoring case. After the merge the entry carries bit 1
                                // as well, takes the NSD name and service, and is re-keyed under the
                                // NSD key.
                                if ((deviceInfo.connectFlags & 2) == 2 && deviceInfo.matchId.equals(info.matchId) && info.deviceName.toUpperCase().contains(deviceInfo.deviceName.toUpperCase())) {
                                    deviceInfo.connectFlags |= 1;
                                    deviceInfo.deviceName = info.deviceName;
                                    deviceInfo.bleServiceInfo.deviceName = info.deviceName;
                                    deviceInfo.nsdServiceInfo = info.nsdServiceInfo;
                                    correctName = GeneralUtility.buildServiceKey(2, deviceInfo.deviceType, serviceName);
                                    newKey = name;
                                    newInfo = deviceInfo;
                                    mergeFlag = true;
                                }
                                // The first NSD entry walks every merged device so each one is
                                // copied into msgDevices. Later entries may stop at their first
                                // match because the copies already exist.
                                if (mergeFlag && mergedCheck) break;
                            }

                            // A merged device keeps one entry: the copy under the BLE-tagged key
                            // is removed and the merged info is stored under the NSD key.
                            if (mergeFlag) {
                                msgDevices.remove(correctName);
                                msgDevices.put(newKey, newInfo);
                            } else {
                                // An NSD entry that matched no BLE entry is added on its own.
                                msgDevices.put(name, info);
                            }
                            mergedCheck = true;
                        }
                    } else if (msg.arg1 == 2) {
                        // The BLE branch mirrors the NSD one with the sources swapped; an empty
                        // result keeps all NSD entries through the copy below.
                        bleServices = new ConcurrentSkipListMap<>((ConcurrentSkipListMap<String, SearchServiceInfo>) msg.obj);
                        mergedDevices = new ConcurrentSkipListMap<>(nsdServices);
                        if (bleServices.size() == 0 && mergedDevices.size() != 0) {
                            for (Map.Entry<String, SearchServiceInfo> device : mergedDevices.entrySet()) {
                                String serviceName = device.getKey();
                                serviceName = GeneralUtility.buildServiceKey(1, device.getValue().deviceType, serviceName);
                                msgDevices.put(serviceName, device.getValue());
                            }
                        }

                        boolean mergedCheck = false;
                        for (Map.Entry<String, SearchServiceInfo> bleService : bleServices.entrySet()) {
                            SearchServiceInfo searchServiceInfo = bleService.getValue();
                            String serviceName = bleService.getKey();
                            String correctName = StringDecoder.decode(1039226839448374534L);
                            String name = StringDecoder.decode(1039226835153407238L);

                            serviceName = GeneralUtility.buildServiceKey(2, searchServiceInfo.deviceType, serviceName);
                            boolean mergedFlag = false;
                            SearchServiceInfo newService = null;

                            for (Map.Entry<String, SearchServiceInfo> device : mergedDevices.entrySet()) {
                                SearchServiceInfo deviceInfo = device.getValue();
                                String deviceName = device.getKey();
                                msgDevices.put(GeneralUtility.buildServiceKey(1, deviceInfo.deviceType, deviceName), device.getValue());
                                // This is the mirror of the NSD merge: an NSD entry, marked by bit
                                // 1, absorbs the BLE entry's connection info and gains bit 2. Here
                                // the name containment is checked the other way round.
                                if ((deviceInfo.connectFlags & 1) == 1 && deviceInfo.matchId.equals(searchServiceInfo.matchId) && deviceInfo.deviceName.toUpperCase().contains(searchServiceInfo.deviceName.toUpperCase())) {
                                    deviceInfo.connectFlags |= 2;
                                    deviceInfo.bleServiceInfo = searchServiceInfo.bleServiceInfo;
                                    deviceInfo.bleServiceInfo.deviceName = deviceInfo.deviceName;

                                    correctName = serviceName;
                                    name = GeneralUtility.buildServiceKey(1, deviceInfo.deviceType, deviceName);
                                    newService = deviceInfo;
                                    mergedFlag = true;
                                }
                                if (mergedFlag && mergedCheck) break;
                            }

                            // A merged device keeps only the NSD-keyed entry, which now also
                            // carries the BLE connection info.
                            if (mergedFlag) {
                                msgDevices.remove(correctName);
                                msgDevices.put(name, newService);
                            } else {
                                msgDevices.put(serviceName, searchServiceInfo);
                            }
                            mergedCheck = true;
                        }
                    }

                    // deviceMap is refilled in place under upper-case service names, so two
                    // entries whose names differ only in case collapse into the later one.
                    DeviceListFragment.this.deviceMap.clear();
                    for (Map.Entry<String, SearchServiceInfo> device : msgDevices.entrySet()) {
                        DeviceListFragment.this.mergedDevices.put(device.getValue().getServiceName().toUpperCase(), device.getValue());
                        DeviceListFragment.this.deviceMap.put(device.getValue().getServiceName().toUpperCase(), device.getValue());
                    }

                    // The phone's own device name is removed, so it never appears as a target.
                    String serviceName = NsdTransferManager.getDeviceName(App.instance);
                    serviceName = serviceName.toUpperCase();
                    DeviceListFragment.this.deviceMap.remove(serviceName);

                    // Keys are collected first and removed afterwards, because removing while
                    // iterating the key set would throw ConcurrentModificationException.
                    List<String> removeKeys = new ArrayList<>();
                    for (String key : DeviceListFragment.this.deviceStatusMap.keySet()) {
                        if (!DeviceListFragment.this.deviceMap.containsKey(key)) {
                            removeKeys.add(key);
                        }
                    }
                    for (String key : removeKeys) {
                        DeviceListFragment.this.deviceStatusMap.remove(key);
                    }

                    // The first non-empty list ends the search: the timer is cancelled and the
                    // animation view is hidden.
                    if (searchingAnimation != null && searchingAnimation.getVisibility() == View.VISIBLE && !DeviceListFragment.this.deviceMap.isEmpty()) {
                        cancelSearchTimer();
                        showSearchAnimation(View.GONE, R.drawable.linktomyasus_anim_caution_29);
                    }

                    // The list is not redrawn while a connection is under way; markConnecting and
                    // status updates post their own redraws.
                    if (!deviceAdapter.isConnecting) {
                        notifyAdapterChanged();
                    }
                } else if (msg.what == 7788) {
                    String[] msgObj = (String[]) msg.obj;
                    String serviceNameUpper = msgObj[0];
                    String deviceId = msgObj[1];
                    Logger.i(StringDecoder.decode(1039226830858439942L), StringDecoder.decode(1039226749254061318L) + serviceNameUpper + StringDecoder.decode(1039226616110075142L) + deviceId);
                    // Status for any device other than the selected one is dropped. For example, a
                    // late update from a device tapped earlier does not overwrite the current row.
                    if (!serviceNameUpper.equals(selectedDeviceName.toUpperCase())) {
                        Logger.w(StringDecoder.decode(1039226491556023558L), StringDecoder.decode(1039226409951644934L) + serviceNameUpper + StringDecoder.decode(1039226281102626054L) + selectedDeviceName.toUpperCase() + StringDecoder.decode(1039226109303934214L));
                        return false;
                    }

                    // Reset status
                    selectedDeviceName = "";
                    pendingDeviceKey = "";

                    // "Accepted" closes the host activity. Any other status is shown on the row,
                    // the search is registered again, and a three-second resume timer starts.
                    if ("Accepted".equals(deviceId)) {
                        requireActivity().finish();
                    } else {
                        // With no code held and nothing blocking, the connection is cancelled and
                        // a new code is requested for the next attempt.
                        if (!checkPrerequisites()) {
                            if (TextUtils.isEmpty(bindCode)) {
                                syncManager.cancelConnection(mode);
                                cancelConnectTimer();
                                requestBindCode();
                            }
                        }
                        syncManager.register(mode);
                        deviceAdapter.isConnecting = true;
                        cancelResumeTimer();
                        Logger.i(StringDecoder.decode(1039211630969179398L), StringDecoder.decode(1039211549364800774L));
                        resumeTimer = new Timer();
                        resumeTimer.schedule(new ResumeTask(DeviceListFragment.this), 3000L);
                        deviceStatusMap.put(serviceNameUpper, deviceId);
                        notifyAdapterChanged();
                    }
                } else if (msg.what == 1122) {
                    deviceAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(1039226027699555590L), StringDecoder.decode(1039225946095176966L), e);
            }
            // Returning false also lets Handler.handleMessage run, which does nothing by default.
            return false;
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler(new HandlerCallback());

    /**
     * Does nothing when the fragment has no activity or is detached. Otherwise the drawable is
     * loaded on the calling thread, set on the UI thread, and started if it is an animation.
     */
    public final void showSearchAnimation(int visibilityState, int resId) {
        if (getActivity() == null) {
            Logger.w(StringDecoder.decode(1039209114118343942L), StringDecoder.decode(1039209032513965318L));
        } else if (isDetached()) {
            Logger.w(StringDecoder.decode(1039208796290764038L), StringDecoder.decode(1039208714686385414L));
        } else {
            Drawable drawable = ContextCompat.getDrawable(App.instance, resId);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) searchingAnimation.findViewById(R.id.animation_image)).setImageDrawable(drawable);
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                    searchingAnimation.setVisibility(visibilityState);
                }
            });
        }
    }

    /**
     * This returns true when something blocks searching; callers continue only on false. A target
     * protocol version above 3 blocks everything and shows hint 1. The other checks apply only
     * with notifications enabled. The fragment must be attached for requireActivity() to work.
     */
    public final boolean checkPrerequisites() {
        boolean result = false;
        if (Preference.Companion.getInt(App.instance, Preference.PrefKey.TargetProtocolVersion) > 3) {
            showHint(1);
            result = true;
        } else if (UserInfo.isNotificationEnabled) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                showHint(3);
                result = true;
            } else if (!PermissionUtils.hasLocationPermission(requireActivity())) {
                showHint(4);
                result = true;
            } else if (!relayManager.isRelayOnline()) {
                showHint(2);
                result = true;
            } else if (syncManager.isSenderExceeded()) {
                showHint(7);
                result = true;
            } else if (isUploadLimited()) {
                showHint(8);
                result = true;
            } else if (gettingBindCode) {
                showHint(6);
                result = true;
            }
        }

        // A false result still needs the activity, to post ShowPrerequisiteHintRunnable; when
        // detached, false is returned with only a warning logged.
        if (result) {
            return true;
        } else {
            if (getActivity() == null) {
                Logger.w(StringDecoder.decode(1039209852852718854L), StringDecoder.decode(1039209771248340230L));
            } else if (isDetached()) {
                Logger.w(StringDecoder.decode(1039209565089910022L), StringDecoder.decode(1039209483485531398L));
            } else {
                Logger.d(StringDecoder.decode(1039209260147232006L), StringDecoder.decode(1039209178542853382L));
                requireActivity().runOnUiThread(new ShowPrerequisiteHintRunnable(this));
            }
            return false;
        }
    }

    /**
     * Shows the hint row for a code from 1 to 8. Code 0, a missing activity or a detached fragment
     * only log a warning. The name in the switch is used only for the log, and unknown codes are
     * logged by their number.
     */
    public final void showHint(int hintCode) {
        if (getActivity() == null) {
            Logger.w(StringDecoder.decode(1039210840695196934L), StringDecoder.decode(1039210759090818310L));
        } else if (isDetached()) {
            Logger.w(StringDecoder.decode(1039210565817289990L), StringDecoder.decode(1039210484212911366L));
        } else if (hintCode == 0) {
            Logger.w(StringDecoder.decode(1039210273759513862L), StringDecoder.decode(1039210192155135238L));
        } else {
            String codeName = StringDecoder.decode(1039539792240397574L);
            try {
                switch (hintCode) {
                    case 0:
                        codeName = StringDecoder.decode(1039539787945430278L);
                        break;
                    case 1:
                        codeName = StringDecoder.decode(1039539766470593798L);
                        break;
                    case 2:
                        codeName = StringDecoder.decode(1039539732110855430L);
                        break;
                    case 3:
                        codeName = StringDecoder.decode(1039539684866215174L);
                        break;
                    case 4:
                        codeName = StringDecoder.decode(1039539616146738438L);
                        break;
                    case 5:
                        codeName = StringDecoder.decode(1039539568902098182L);
                        break;
                    case 6:
                        codeName = StringDecoder.decode(1039539517362490630L);
                        break;
                    case 7:
                        codeName = StringDecoder.decode(1039539470117850374L);
                        break;
                    case 8:
                        codeName = StringDecoder.decode(1039539431463144710L);
                        break;
                    default:
                        codeName = Integer.toString(hintCode);
                        break;
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(1039539358448700678L), StringDecoder.decode(1039539276844322054L), e);
            }

            Logger.i(StringDecoder.decode(1039210033241345286L), StringDecoder.decode(1039209951636966662L) + codeName);
            // All view changes run on the UI thread, because callers include the handler, the
            // receiver and the timer tasks.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int icon = 0;
                    int background = 0;
                    boolean enableHintView = true;
                    String desc = StringDecoder.decode(1039220096349719814L);
                    String action = StringDecoder.decode(1039220092054752518L);
                    View.OnClickListener listener = null;

                    ImageView iconView = hintRow.findViewById(R.id.hint_icon);
                    TextView descView = hintRow.findViewById(R.id.hint_description);
                    TextView button = hintRow.findViewById(R.id.hint_action);
                    ProgressBar progressBar = hintRow.findViewById(R.id.hint_loading);

                    // The spinner is hidden first, and only hint 6 turns it back on.
                    progressBar.setVisibility(View.GONE);
                    switch (hintCode) {
                        case 1:
                            icon = R.drawable.linktomyasus_ic_infobar_warning;
                            background = R.drawable.warning_background;
                            String[] tokenValues = new String[1];
                            tokenValues[0] = StringDecoder.decode(1039220087759785222L);
                            // The account label is substituted for the token in the update
                            // message; the click opens the app update, and the search is not
                            // stopped.
                            String asusAcc = getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_57_18 : R.string.sync_15_57_17);
                            desc = GeneralUtility.replaceTokens(getString(R.string.sync_15_60_1), tokenValues, new String[]{asusAcc});
                            action = getString(R.string.sync_15_31_02);
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GeneralUtility.openAppUpdate(requireActivity());
                                }
                            };
                            enableHintView = false;
                            break;
                        case 2:
                        // Hint 2 is the relay offline and hint 5 a failed code request. Both offer
                        // a retry that restarts the scan and the code request when nothing else
                        // blocks.
                        case 5:
                            icon = R.drawable.linktomyasus_ic_infobar_warning;
                            background = R.drawable.warning_background;
                            desc = getString(R.string.sync_15_60_13);
                            action = getString(R.string.sync_15_20_390);
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!checkPrerequisites()) {
                                        bleManager.startScan(mode, serviceCallback);
                                        requestBindCode();
                                    }
                                }
                            };
                            break;
                        case 3:
                            icon = R.drawable.linktomyasus_ic_infobar_info;
                            background = R.drawable.info_background;
                            desc = getString(R.string.sync_15_60_9);
                            action = getString(R.string.sync_15_34_03);
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result arrives in onActivityResult with request code
                                    // 1166.
                                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(intent, 1166);
                                }
                            };
                            break;
                        case 4:
                            icon = R.drawable.linktomyasus_ic_infobar_info;
                            background = R.drawable.info_background;
                            desc = getString(R.string.sync_15_60_16);
                            action = getString(R.string.sync_15_34_03);
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(requireActivity(), PermissionManagerActivity.class);
                                    // The permission screen is told that the request comes from
                                    // the location hint; its result arrives with request code 272.
                                    intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, FROM_LOCATION);
                                    startActivityForResult(intent, 272);
                                }
                            };
                            break;
                        case 6:
                            icon = R.drawable.linktomyasus_ic_infobar_info;
                            background = R.drawable.info_background;
                            desc = getString(R.string.sync_15_60_14);
                            // Waiting for a code keeps the search running, so enableHintView is
                            // false.
                            progressBar.setVisibility(View.VISIBLE);
                            enableHintView = false;
                            break;
                        case 7:
                            icon = R.drawable.linktomyasus_ic_infobar_info;
                            background = R.drawable.info_background;
                            desc = getString(R.string.sync_15_60_10) + getString(R.string.sync_15_60_11);
                            break;
                        case 8:
                            icon = R.drawable.linktomyasus_ic_infobar_info;
                            background = R.drawable.info_background;
                            desc = getString(R.string.sync_15_60_12);
                            break;
                        // An unknown code clears the icon and the background, but still shows the
                        // row.
                        default:
                            icon = 0;
                            background = 0;
                            enableHintView = false;
                            break;
                    }

                    iconView.setImageResource(icon);
                    hintRow.setBackgroundResource(background);
                    descView.setText(desc);
                    if (TextUtils.isEmpty(action)) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setText(action);
                        button.setVisibility(View.VISIBLE);
                    }
                    // The whole row, not only the action text, receives the click listener, and
                    // hints without one clear it.
                    if (listener != null) {
                        hintRow.setOnClickListener(listener);
                    } else {
                        hintRow.setOnClickListener(null);
                    }
                    hintRow.setVisibility(View.VISIBLE);

                    // Hints 2, 3, 4, 5, 7 and 8 stop the BLE side. The scan stops and an empty BLE
                    // result is posted, so the merge keeps only NSD entries, and a connection
                    // waiting for a code is cancelled. For example, two BLE-only rows and one NSD
                    // row become the single NSD row.
                    if (enableHintView) {
                        cancelConnectTimer();
                        Logger.i(StringDecoder.decode(1039208182110440710L), StringDecoder.decode(1039208100506062086L));
                        bleManager.stopScan();
                        Message msg = new Message();
                        msg.what = 5566;
                        msg.arg1 = 2;
                        msg.obj = new ConcurrentSkipListMap<String, SearchServiceInfo>();
                        pendingMessage = null;
                        handler.sendMessageDelayed(msg, 500);

                        if (deviceAdapter.isConnecting && !TextUtils.isEmpty(pendingDeviceKey)) {
                            syncManager.cancelConnection(mode);
                            deviceAdapter.isConnecting = false;
                            String pendingServiceNameUpper = pendingDeviceKey.toUpperCase();
                            if (deviceStatusMap.containsKey(pendingServiceNameUpper)) {
                                deviceStatusMap.remove(pendingServiceNameUpper);
                                notifyAdapterChanged();
                            }
                            pendingDeviceKey = StringDecoder.decode(1039220036220177670L);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lets any thread request a redraw, which then runs on the handler's thread.
     */
    public final void notifyAdapterChanged() {
        Message msg = new Message();
        msg.what = 1122;
        handler.sendMessage(msg);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d(StringDecoder.decode(1039218953888419078L), StringDecoder.decode(1039218872284040454L) + requestCode + StringDecoder.decode(1039218739140054278L) + resultCode);

        // Request code 1166 comes from the Bluetooth enable request of hint 3 and 272 from the
        // permission screen of hint 4. After an OK result, the prerequisites are checked again and
        // the search restarts; any other result goes to the superclass.
        if (requestCode == 1166 && resultCode == Activity.RESULT_OK) {
            if (!checkPrerequisites()) {
                bleManager.startScan(mode, serviceCallback);
                requestBindCode();
            }
        } else if (requestCode == 272 && resultCode == Activity.RESULT_OK) {
            if (!checkPrerequisites()) {
                bleManager.startScan(mode, serviceCallback);
                requestBindCode();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
