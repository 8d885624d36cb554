/*
 * Keeps one shared map of NSD transfer tasks keyed by short random ids, and controls how those
 * tasks are created, found and closed. Tasks enter the map in three ways: an outgoing connect to a
 * resolved service, an incoming connection on a per-type accept socket, or a web socket bundle.
 * Each task reports back through nsdCallback, whose start and finish events close rival Mirror or
 * Extender tasks and drop finished tasks from the map. startService opens the accept socket,
 * registers it with NsdManager and records the service once the registration callback fires;
 * stopService undoes all three steps. Discovery runs one Rx2Dnssd browse per type, and that browse
 * is restarted on every start.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.communicate.CommunicateNSDListener;
import com.teltario.linktomyasus.sync.nsdmanager.NSDManagerCallback;
import com.teltario.linktomyasus.sync.nsdmanager.NSDRegisterStateCallback;
import com.teltario.linktomyasus.sync.nsdmanager.ServiceInfoCallback;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.github.druk.rx2dnssd.Rx2Dnssd;
import com.github.druk.rx2dnssd.Rx2DnssdBindable;
import com.github.druk.rx2dnssd.Rx2DnssdEmbedded;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class NsdTransferManager {
    /**
     * Set by the first getInstance call and then returned by every later call, so only the Context
     * from that first call is kept.
     */
    public static NsdTransferManager instance = null;
    /** The phone's camera service as the PC browses for it; the PC side's name for it is not in the app, so the PC-peer stand-in uses this one. */
    public static final String SHARED_CAM_SERVICE_TYPE = "_ltm_sharedcam._tcp.";
    private final String TAG = "NSDManager";
    public Context context = null;
    public NsdManager nsdManager;
    public NSDRegisterStateCallback registerStateCallback;
    /**
     * Receives state reports of nsdType, device name and a state string from nsdCallback and from
     * failed connects; while it is null those reports are dropped.
     */
    public ServiceInfoCallback serviceInfoCallback = null;
    /**
     * Keyed by the first 8 characters of a random UUID: a UUID beginning "3f2a9c1e-" gives the key
     * "3f2a9c1e". A ConcurrentHashMap is used because the accept threads, connect threads and
     * callbacks all add to or remove from it.
     */
    public ConcurrentHashMap<String, NSDTransferTask> transferTasks = new ConcurrentHashMap<>();
    public Rx2Dnssd rx2Dnssd = null;
    /**
     * Copied into each task as it is created, so assigning a new listener later only affects tasks
     * made after that.
     */
    public CommunicateNSDListener listener;

    /**
     * Set true by nsdCallback when a Mirror task starts (secondaryChannelReady does the same for
     * Extender); nothing in this class sets either flag back to false.
     */
    public boolean primaryChannelReady = false;
    public boolean secondaryChannelReady = false;

    /**
     * Non-null only after NsdManager confirms registration in startService's listener, and cleared
     * again by stopService; isServiceReady reads these fields.
     */
    public NsdService sharedCamService;
    public NsdService textSharingService;
    public NsdService fileTransferService;

    /**
     * Assigned synchronously by createServerSocket, before registration completes, so
     * hasServerSocket can see that a registration is already pending.
     */
    public ServerSocket sharedCamSocket;
    public ServerSocket textSharingSocket;
    public ServerSocket fileTransferSocket;

    public Thread sharedCamThread;
    public Thread textSharingThread;
    public Thread fileTransferThread;

    /**
     * Active browse subscriptions from createRxDnssdBrowse; each is null until the first browse of
     * its type, and it is disposed but not cleared when stopped.
     */
    public LambdaSubscriber sharedCamDiscovery;
    public LambdaSubscriber textSharingDiscovery;
    public LambdaSubscriber fileTransferDiscovery;

    /**
     * Turned on in onServiceRegistered and off in stopService; isAnyServiceActive ORs all three.
     */
    public boolean sharedCamStarted = false;
    public boolean textSharingStarted = false;
    public boolean fileTransferStarted = false;

    public NsdTransferManager(Context context) {
        Logger.info(TAG, "NSDManager initial");
        // If getSystemService or the Rx2Dnssd construction throws, the error is only logged, and
        // nsdManager or rx2Dnssd stays null for later calls.
        try {
            this.context = context;
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
            // API level 31 and above uses the embedded DNS-SD implementation; older levels use the
            // bindable one.
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                Logger.info(TAG, "Using embedded version of dns sd");
                rx2Dnssd = new Rx2DnssdEmbedded(this.context);
            } else {
                Logger.info(TAG, "Using bindable version of dns sd");
                rx2Dnssd = new Rx2DnssdBindable(this.context);
            }
        } catch (Exception e) {
            Logger.error(TAG, "NSDManager init failed:", e);
        }
    }

    public static synchronized NsdTransferManager getInstance(Context context) {
        if (instance == null) {
            instance = new NsdTransferManager(context);
        }
        return instance;
    }

    /**
     * Builds the advertised service name as the device name followed by the identifier in
     * parentheses, e.g. "Phone" and "61B2" give "Phone(61B2)". The device name is cached in
     * UserInfo.fileRoot the first time, and if getIdentifierId fails the result ends in "()".
     */
    public static String getDeviceDisplayName(Context context) {
        if (TextUtils.isEmpty(UserInfo.fileRoot)){
            UserInfo.fileRoot = GeneralUtility.getDeviceName(context);
        }
        return UserInfo.fileRoot + "(" + getIdentifierId(context) + ")";
    }

    /**
     * Derives a 4-character uppercase hex tag from the first four hex digits of the cached device
     * id, which is filled in on first use. Any parse failure, such as fewer than four characters
     * or a non-hex digit, is logged and the method returns "".
     */
    public static String getIdentifierId(Context context) {
        String mirrorIdentifierId = "";
        try {
            if (UserInfo.dbPath == null || UserInfo.dbPath.isEmpty()){
                UserInfo.dbPath = GeneralUtility.getDeviceId(context);
            }
            // Example: a device id starting "a1b2" parses to 0xA1B2.
            long id = Long.parseLong(UserInfo.dbPath.substring(0, 4), 16);
            // Masking keeps the low 14 bits and then sets bit 14, so the value always lies between
            // 0x4000 and 0x7FFF and prints as exactly four hex digits; 0xA1B2 becomes 0x21B2 and
            // then 0x61B2, giving "61B2".
            id = (id & 0x3fff) | 0x4000;
            String strId = Long.toHexString(id);
            mirrorIdentifierId = strId.substring(0, 4).toUpperCase();
        } catch (Exception e) {
            Logger.error("NSDManager", "getIdentifierId failed:", e);
        }
        return mirrorIdentifierId;
    }

    public final void createNsdWebSocketTask(String nsdType, Bundle bundle, Bundle dataBundle) {
        Logger.info(TAG, nsdType + " createNSDWebSocketTask webSocketInfoBundle = " + bundle);
        String taskId = UUID.randomUUID().toString().substring(0, 8);
        // The target device info starts empty here; only webSocketCode is filled from the bundle
        // below, and other fields such as deviceName come later through
        // setWebSocketTargetDeviceName.
        NSDTransferTask nsdTransferTask = new NSDTransferTask(this.context, new TargetDeviceInfo(), taskId, nsdType, this.nsdCallback);
        nsdTransferTask.webSocketChannel = new WifiDirectChannel(nsdTransferTask.context, nsdTransferTask.nsdType, nsdTransferTask.taskId, bundle, nsdTransferTask.channelCallback);
        // The bundle's webSocketCode is taken only when the key is present; otherwise the default
        // already in TargetDeviceInfo stays.
        nsdTransferTask.targetDeviceInfo.webSocketCode = bundle.containsKey("webSocketCode") ? bundle.getString("webSocketCode") : nsdTransferTask.targetDeviceInfo.webSocketCode;
        nsdTransferTask.nsdListener = this.listener;
        if (dataBundle != null) {
            nsdTransferTask.setDataBundle(dataBundle);
        }
        // The task is stored last, after its channel, code, listener and data are set.
        this.transferTasks.put(taskId, nsdTransferTask);
    }

    /**
     * Sends the packet through only one task: the first one of the matching type that the map's
     * iteration reaches. If several tasks share the type, which one is used is not defined,
     * because ConcurrentHashMap has no iteration order.
     */
    public final void sendTransferTaskData(String nsdType, PacketInfo packet) {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : this.transferTasks.entrySet()) {
                if (entry.getValue().nsdType.equals(nsdType)) {
                    entry.getValue().sendSharedCamData(packet);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "sendTransferTaskData failed:", e);
        }
    }

    public final void closeWebSocketWithBindCode(String bindCode, String webSocketCode) {
        if (TextUtils.isEmpty(bindCode)) {
            Logger.warn(TAG, "closeWebSocketWithBindCode bindCode is empty, return");
            return;
        }
        // CloseWebSocketTask runs on its own thread, so the caller returns at once; an empty
        // bindCode never starts it.
        new Thread(new CloseWebSocketTask(this, bindCode, webSocketCode)).start();
    }

    public final void clearAllNoRepliedNsdTasks(String nsdType) {
        Logger.info(TAG, "clearAllNoRepliedNSDTask nsdType: " + nsdType);
        // The scan runs on a new thread, and ConcurrentHashMap iteration is weakly consistent, so
        // tasks added or removed while it runs do not make it throw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Map.Entry<String, NSDTransferTask> entry : transferTasks.entrySet()) {
                        NSDTransferTask task = entry.getValue();
                        // Only tasks that have not finished the introduction step (introDone
                        // false) are closed; tasks of the same type that are already introduced
                        // keep running.
                        if (task.nsdType.equals(nsdType) && !task.introDone) {
                            Logger.warn(TAG, "clearAllNoRepliedNSDTask close socket taskId: " + entry.getKey() + ", nsdType: " + nsdType + ", webSocketCode: " + task.targetDeviceInfo.webSocketCode);
                            task.closeSocket(NSDTransferTask.CloseReason.clearAllNoRepliedNSDTask.value);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "clearAllNoRepliedNSDTask failed:", e);
                }
            }
        }).start();
    }

    /**
     * Cancels only the introduction step of each task of the type; the task itself and its socket
     * stay in the map.
     */
    public final void cancelTasks(String nsdType) {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : transferTasks.entrySet()) {
                if (entry.getValue().nsdType.equals(nsdType)) {
                    NSDIntroductionTask introTask = entry.getValue().introTask;
                    if (introTask != null) {
                        introTask.cancelTask();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "sendTransferTaskData failed:", e);
        }
    }

    public final void setWebSocketTargetDeviceName(String webSocketCode, String deviceName, Bundle dataBundle) {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : transferTasks.entrySet()) {
                NSDTransferTask task = entry.getValue();
                // With a null webSocketCode the equals call throws, the catch logs it, and no task
                // is changed; otherwise only the first task with a matching code is updated.
                if (task == null || !webSocketCode.equals(task.targetDeviceInfo.webSocketCode)) {
                    continue;
                }
                task.targetDeviceInfo.deviceName = deviceName;
                if (dataBundle != null) {
                    task.setDataBundle(dataBundle);
                }
                break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "setWebSocketTargetDeviceName failed:", e);
        }
    }

    /**
     * Reads NsdType, TargetNsdServiceInfo and DataBundle from the bundle on the caller's thread,
     * then connects on a new thread. Missing type or service info returns at once without
     * reporting anything.
     */
    public final void connectNsdServerSocket(Bundle bundle) {
        Logger.debug(TAG, "connectNSDServerSocket bundle = " + bundle);
        try {
            String nsdType = bundle.getString("NsdType");
            NsdServiceInfo nsdServiceInfo = (NsdServiceInfo) bundle.get("TargetNsdServiceInfo");
            String taskId = UUID.randomUUID().toString().substring(0, 8);
            Bundle dataBundle = bundle.getBundle("DataBundle");
            if (nsdType == null || nsdServiceInfo == null) {
                Logger.error(TAG, "connectNSDServerSocket nsdType or nsdServiceInfo should not by null");
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Socket socket = new Socket();
                        // The connect gives up after 5000 ms, and the timeout is reported as
                        // ConnectionFailed through the catch below.
                        socket.connect(new InetSocketAddress(nsdServiceInfo.getHost(), nsdServiceInfo.getPort()), 5000);
                        TargetDeviceInfo targetDeviceInfo = new TargetDeviceInfo();
                        targetDeviceInfo.deviceName = nsdServiceInfo.getServiceName();
                        // Platform and device type come from the resolved service through
                        // ByteUtil, while the device name is the service name as advertised.
                        targetDeviceInfo.devicePlatform = ByteUtil.getPlatform(nsdServiceInfo);
                        targetDeviceInfo.deviceType = ByteUtil.getDeviceType(nsdServiceInfo);
                        NSDTransferTask task = new NSDTransferTask(context, targetDeviceInfo, taskId, nsdType, nsdCallback);
                        // The listener is set before the channel starts reading, which may hand it a packet at once.
                        task.nsdListener = listener;
                        // The task is registered only after the connect succeeds, so a failed
                        // connect leaves no entry, and before its channel starts reading.
                        transferTasks.put(taskId, task);
                        task.initSocketChannel(socket);
                        if (dataBundle != null) {
                            task.setDataBundle(dataBundle);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "connectNSDServerSocket failed:", e);
                        if (serviceInfoCallback != null) {
                            // Any exception in this thread, whether from the connect or from
                            // channel setup, is reported as "ConnectionFailed" under the service's
                            // name.
                            serviceInfoCallback.onServiceInfoUpdated(nsdType, nsdServiceInfo.getServiceName(), "ConnectionFailed");
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            Logger.error(TAG, "connectNSDServerSocket failed:", e);
        }
    }

    /**
     * Closes every task of the type except the one with the given id, so the task that just
     * started is the only one left. Example: Mirror tasks a, b and c, with b starting, close a and
     * c.
     */
    public static void clearExtraNsdTasks(NsdTransferManager manager, String taskId, String nsdType) {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : manager.transferTasks.entrySet()) {
                // Skips tasks of any other type and the kept task itself.
                if (!entry.getValue().nsdType.equals(nsdType) || entry.getKey().equals(taskId)) {
                    continue;
                }
                Logger.warn("NSDManager", "clearExtraNSDTask close socket taskId = " + taskId + ", nsdType = " + nsdType);
                entry.getValue().closeSocket(NSDTransferTask.CloseReason.clearExtraNSDTask.value);
            }
        } catch (Exception e) {
            Logger.error("NSDManager", "clearExtraNSDTask failed:", e);
        }
    }

    // true while a running task uses channel type 3, 4 or 5
    public final boolean isCloudTransferSenderExceed() {
        // A task counts as running only while it holds a data bundle, so a task on type 3, 4 or 5
        // with no bundle does not count.
        try {
            for (Map.Entry<String, NSDTransferTask> entry : transferTasks.entrySet()) {
                NSDTransferTask task = entry.getValue();
                int type = task.currentChannelType;
                boolean transferring = task.hasDataBundle();
                if (transferring && (type == 3
                        || type == 4
                        || type == 5)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "isCloudTransferSenderExceed failed:", e);
        }
        return false;
    }

    /**
     * Looks for a different task (another id) of the same type that is talking to the same device
     * name, and returns that task's key so the connection can reuse it. The result is null when no
     * such task exists, or when deviceName is null, because the equals call then throws and is
     * caught.
     */
    public final byte[] getSameDeviceAesKey(String taskId, String deviceName, String nsdType) {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : this.transferTasks.entrySet()) {
                NSDTransferTask task = entry.getValue();
                if ((task != null) && !task.taskId.equals(taskId) && task.nsdType.equals(nsdType) && deviceName.equals(task.targetDeviceInfo.deviceName)) {
                    return task.targetDeviceInfo.aesKey;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getSameDeviceAESKey failed:", e);
        }
        return null;
    }

    /**
     * Unlike getSameDeviceAesKey, this matches tasks of any type, including the caller's own.
     */
    public final boolean hasSameDeviceAndAesKey(String deviceName, byte[] aesKey) {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : this.transferTasks.entrySet()) {
                NSDTransferTask task = (NSDTransferTask) entry.getValue();
                // Arrays.equals treats two null arrays as equal, so a null key matches a task of
                // the same name whose key is also null.
                if ((task != null) && deviceName.equals(task.targetDeviceInfo.deviceName) && Arrays.equals(aesKey, task.targetDeviceInfo.aesKey)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "hasSameDeviceAndAESKey failed:", e);
        }
        return false;
    }

    public NSDManagerCallback nsdCallback = new NSDManagerCallback() {

        // Forwards device state only for FileTransfer and TextSharing; every other type is logged
        // and dropped.
        @Override
        public void onServiceAdded(@NonNull String nsdType, String deviceName, String status) {
            Logger.info(TAG, "onDeviceStatusUpdate nsdType = " + nsdType + ", targetDeviceName = " + deviceName + ", targetDeviceState = " + status);
            switch (nsdType) {
                case "FileTransfer":
                case "TextSharing":
                    if (serviceInfoCallback != null) {
                        serviceInfoCallback.onServiceInfoUpdated(nsdType, deviceName, status);
                    }
                    break;
            }
        }

        // Runs when a task finishes: it reports the final device state, removes the task, and
        // broadcasts when the cloud transfer limit is lifted. An unknown taskId only logs a
        // warning.
        @Override
        public void onServiceUpdated(String taskId, String nsdType, String reason) {
            Logger.info(TAG, "onNSDTransferTaskFinish nsdType: " + nsdType + ", taskId: " + taskId + ", closeReason: " + reason);
            NSDTransferTask task = transferTasks.getOrDefault(taskId, null);
            if (task == null) {
                Logger.warn(TAG, "onNSDTransferTaskFinish task with id(" + taskId + ") not exists, return");
                return;
            }

            if (serviceInfoCallback != null && task.targetDeviceInfo != null) {
                String deviceName = task.targetDeviceInfo.deviceName;
                String deviceState = task.targetDeviceState;
                //NSDTransferTask should handle the accepted case first
                if ("Accepted".equals(deviceState)){
                    Logger.debug(TAG, "onNSDTransferTaskFinish 'Accepted' was handled in NSDTransferTask");
                }else{
                    // A web socket task closed with a reason containing "AuthTimeout" reports
                    // "BleCheckInternet" even when its state is "None". A socket-only task in
                    // state "None" reports "ConnectionFailed", and any other state is passed on
                    // unchanged.
                    if (task.webSocketChannel != null && reason.contains("AuthTimeout")) {
                        deviceState = "BleCheckInternet";
                    } else if ("None".equals(deviceState)) {
                        deviceState = "ConnectionFailed";
                    }
                    // Tasks whose device name was never filled in report nothing, yet they are
                    // still removed below.
                    if (!TextUtils.isEmpty(deviceName)) {
                        serviceInfoCallback.onServiceInfoUpdated(nsdType, deviceName, deviceState);
                    }
                }
            }
            // The limit is checked before and after removal, so the broadcast goes out only on a
            // change from exceeded to not exceeded. If the finished task was the only running type
            // 3 sender, the broadcast is sent; if another one is still running, it is not.
            boolean originalExceed = isCloudTransferSenderExceed();
            transferTasks.remove(taskId);
            if (originalExceed && !isCloudTransferSenderExceed()) {
                context.sendBroadcast(new Intent("com.teltario.linktomyasus.notify.allow.cloud.transfer"));
            }
        }

        // Runs when a task starts. For Mirror and Extender it marks the matching channel as ready
        // and closes every other task of that type, so only the newest task remains; other types
        // are only logged.
        @Override
        public void onServiceRemoved(String taskId, String nsdType) {
            Logger.info(TAG, "onNSDTransferTaskStart nsdType = " + nsdType + ", taskId = " + taskId);
            switch (nsdType) {
                case "Mirror":
                    primaryChannelReady = true;
                    clearExtraNsdTasks(NsdTransferManager.this, taskId, "Mirror");
                    break;
                case "Extender":
                    secondaryChannelReady = true;
                    clearExtraNsdTasks(NsdTransferManager.this, taskId, "Extender");
                    break;
            }
        }
    };

    // broadcast when mirror and extender status on/off
    public final void checkMirrorAndExtenderStatus(PacketInfo packet) {
        // Decides from the packet's function type, subtype and first data bytes whether mirror or
        // extender turned on or off. Type 3/subtype 3 counts when data is {1,1,...} or begins with
        // 2; type 3/subtype 2 and type 4/subtypes 1 or 2 always count. Example: type 3/subtype 3
        // with data {1,0} changes nothing.
        try {
            boolean statueChanged = false;
            if (packet.funType == 3) {
                if (packet.funSubType == 3) {
                    // data[1] is read only when data[0] is 1; a data array too short for this
                    // check throws, and the catch logs it.
                    if ((packet.data[0] == 1 && packet.data[1] == 1) || packet.data[0] == 2) {
                        statueChanged = true;
                    }
                } else if (packet.funSubType == 2) {
                    statueChanged = true;
                }
            } else if (packet.funType == 4) {
                if (packet.funSubType == 1 || packet.funSubType == 2) {
                    statueChanged = true;
                }
            }
            if (statueChanged) {
                Intent backgroundMonitorIntent = new Intent(BackgroundMonitorService.monitorAction);
                // The extra named by monitorAction carries the value 11, together with the current
                // mirroring and extender flags read at this moment.
                backgroundMonitorIntent.putExtra(BackgroundMonitorService.monitorAction, 11);
                backgroundMonitorIntent.putExtra("isMirrorEnable", BackgroundMonitorService.mirroringActive);
                backgroundMonitorIntent.putExtra("isExtenderEnable", BuildInfo.extenderEnabled);
                context.sendBroadcast(backgroundMonitorIntent);
                // Device info is sent again after every detected change, following the broadcast.
                BtSyncService.sendDeviceInfo(context);
            }
        } catch (Exception e) {
            Logger.error(TAG, "checkMirrorAndExtenderStatus failed:", e);
        }
    }

    public final void stopNsdTask(PacketInfo packet) {
        try {
            // A mirror or extender launch cancels the other mirror and extender tasks.
            if (packet.funType == 3 && packet.funSubType == 3) {
                // Unlike checkMirrorAndExtenderStatus, data beginning with 2 here cancels nothing;
                // only {1,1} does.
                if (packet.data[0] == 1 && packet.data[1] == 1) {
                    Logger.warn(TAG, "stopNSDTask mirror is launch, cancel and stop other mirror/extender task");
                    cancelTasks("Mirror");
                    cancelTasks("Extender");
                }
            } else if (packet.funType == 4 && packet.funSubType == 1) {
                Logger.warn(TAG, "stopNSDTask extender is launch, cancel and stop other mirror/extender task");
                cancelTasks("Mirror");
                cancelTasks("Extender");
            }
        } catch (Exception e) {
            Logger.error(TAG, "stopNSDTask failed:", e);
        }
    }

    public final void listAllDeviceNames() {
        try {
            for (Map.Entry<String, NSDTransferTask> entry : transferTasks.entrySet()) {
                NSDTransferTask task = entry.getValue();
                if (task != null) {
                    Logger.info(TAG, "listAllDeviceName nsdType: " + task.nsdType + ", deviceName: " + task.targetDeviceInfo.deviceName);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "listAllDeviceName failed:", e);
        }
    }

    /**
     * Registers a DNS-SD service on the given port, with TXT attributes for port, platform,
     * Android SDK level, tablet or phone, app version, identifier and plain device name. The
     * result arrives asynchronously through registrationCallback, not as a return value.
     */
    public final void registerService(String serviceName, String serviceType, int port, NsdManager.RegistrationListener registrationCallback) {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(serviceName);
        serviceInfo.setServiceType(serviceType);
        serviceInfo.setPort(port);

        int sdkVersion = Build.VERSION.SDK_INT;
        serviceInfo.setAttribute("port", String.valueOf(port));
        serviceInfo.setAttribute("platform", String.valueOf(Constants.NSDPlatformType.Android.getType()));
        serviceInfo.setAttribute("version", String.valueOf(sdkVersion));
        // The tablet or phone choice comes from the isTablet boolean resource, so it follows the
        // device's resource configuration.
        serviceInfo.setAttribute("device", String.valueOf(context.getResources().getBoolean(R.bool.isTablet) ? Constants.NSDDeviceType.Pad.getType() : Constants.NSDDeviceType.Mobile.getType()));
        String[] versions = "3.0.0.0.2310.20".split("\\.");
        serviceInfo.setAttribute("appVersion", versions[0] + "." + versions[1] + "." + versions[2] + "." + versions[3]);
        serviceInfo.setAttribute("identifier", getIdentifierId(this.context));
        // The name attribute holds the device name without the "(ID)" suffix that the service name
        // carries.
        serviceInfo.setAttribute("name", GeneralUtility.getDeviceName(this.context));

        this.nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationCallback);
    }

    public final void startDiscoveryService(String nsdType) {
        Logger.info(TAG, "startDiscoveryService type = " + nsdType);
        try {
            // The old browse of the same type is disposed first, so each type has at most one
            // active browse; types other than FileTransfer and TextSharing are only stopped.
            stopDiscoveryService(nsdType);
            switch (nsdType) {
                case "FileTransfer":
                    this.fileTransferDiscovery = (LambdaSubscriber) createRxDnssdBrowse("_ltm_filetransfer._tcp.", nsdType);
                    break;
                case "TextSharing":
                    this.textSharingDiscovery = (LambdaSubscriber) createRxDnssdBrowse("_ltm_share._tcp.", nsdType);
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "discoveryService failed:", e);
        }
    }

    /**
     * Browses the local domain for the service type, resolves each hit and looks up its IP
     * records. The work runs on the io scheduler, and results are delivered on the main thread
     * through BrowseResultConsumer. Returns null when setting up the chain throws, for example
     * when rx2Dnssd failed to initialise.
     */
    public final Disposable createRxDnssdBrowse(final String serviceTypeProtocol, final String nsdType) {
        // Each browse gets its own new map, so nothing is shared with earlier or parallel browses.
        ConcurrentSkipListMap discoveryServices = new ConcurrentSkipListMap<>();
        Disposable disposable = null;
        try {
            disposable = rx2Dnssd.browse(serviceTypeProtocol, "local.")
                    .compose(rx2Dnssd.resolve())
                    .compose(rx2Dnssd.queryIPRecords())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
                    .subscribe(new BrowseResultConsumer(this, nsdType, discoveryServices), new BrowseErrorConsumer(nsdType));

        } catch (Exception e) {
            Logger.error(TAG, "createRxDnssdBrowse failed:", e);
        }
        return disposable;
    }

    public final void stopDiscoveryService(String nsdType) {
        Logger.info(TAG, "stopDiscoveryService type = " + nsdType);
        try {
            switch (nsdType) {
                case "FileTransfer":
                    if (fileTransferDiscovery != null) {
                        // Disposing ends the browse but leaves the field set; disposing the same
                        // subscription again later has no effect in RxJava.
                        this.fileTransferDiscovery.dispose();
                    }
                    break;
                case "TextSharing":
                    if (textSharingDiscovery != null) {
                        this.textSharingDiscovery.dispose();
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "stopDiscoveryService failed:", e);
        }
    }

    /**
     * Opens an accept socket on a system-chosen port, starts a thread that turns each incoming
     * connection into a registered task, and stores the socket and thread under the type. Returns
     * the port, or 0 when opening fails; startService treats 0 as failure.
     */
    public final int createServerSocket(String nsdType) {
        ServerSocket serverSocket = null;
        int port = 0;
        try {
            // Port 0 asks the OS for any free ephemeral port, which getLocalPort then reports.
            serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
            Logger.info(TAG, nsdType + " createServerSocket socket port = " + port);
            final ServerSocket serverSocketFinal = serverSocket;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // accept() is not woken by interrupt. stopService therefore interrupts
                        // first and then closes the socket, so the SocketException from accept is
                        // caught inside the loop and the next check sees the flag and exits.
                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                Socket socket = serverSocketFinal.accept();
                                String taskId = UUID.randomUUID().toString().substring(0, 8);
                                NSDTransferTask nsdTransferTask = new NSDTransferTask(context, new TargetDeviceInfo(), taskId, nsdType, nsdCallback);
                                nsdTransferTask.nsdListener = listener;
                                // As in the connect path, the task is registered before
                                // initSocketChannel so that callbacks from the channel can find it
                                // by id.
                                transferTasks.put(taskId, nsdTransferTask);
                                nsdTransferTask.initSocketChannel(socket);
                            } catch (Exception e) {
                                Logger.error(TAG, nsdType + "createServerSocket in thread failed:", e);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, nsdType + "createServerSocket in thread failed:", e);
                    }
                }
            });
            thread.start();
            // The thread is already running when these fields are set; for an unknown type nothing
            // is stored, and stopService cannot reach that socket.
            switch (nsdType) {
                case "FileTransfer":
                    this.fileTransferThread = thread;
                    this.fileTransferSocket = serverSocket;
                    break;
                case "TextSharing":
                    this.textSharingThread = thread;
                    this.textSharingSocket = serverSocket;
                    break;
                case "SharedCam":
                    this.sharedCamThread = thread;
                    this.sharedCamSocket = serverSocket;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, nsdType + " createServerSocket failed:", e);
        }
        return port;
    }

    public final boolean isServiceReady(String type) {
        switch (type) {
            case "SharedCam":
                return this.sharedCamService != null;
            case "FileTransfer":
                return this.fileTransferService != null;
            case "TextSharing":
                return this.textSharingService != null;
            default:
                return false;
        }
    }

    /**
     * True while any of the three advertised services has been registered and not stopped.
     */
    public final boolean isAnyServiceActive() {
        return this.sharedCamStarted || this.textSharingStarted || this.fileTransferStarted;
    }

    /**
     * Reports an accept socket that exists even while NSD registration is still pending, which
     * keeps startService from opening a second one.
     */
    private boolean hasServerSocket(String type) {
        switch (type) {
            case "SharedCam":
                return this.sharedCamSocket != null;
            case "FileTransfer":
                return this.fileTransferSocket != null;
            case "TextSharing":
                return this.textSharingSocket != null;
            default:
                return false;
        }
    }

    public static String getDeviceName(Context context) {
        return getDeviceDisplayName(context);
    }

    public final void register(String nsdType) {
        startDiscoveryService(nsdType);
    }

    public final void unregister(String nsdType) {
        stopDiscoveryService(nsdType);
    }

    /**
     * Same as register: startDiscoveryService always stops the current browse before starting a
     * new one, so this restarts discovery.
     */
    public final void refresh(String nsdType) {
        startDiscoveryService(nsdType);
    }

    /**
     * Closes only the tasks of the type that have not finished their introduction.
     */
    public final void cancelConnection(String nsdType) {
        clearAllNoRepliedNsdTasks(nsdType);
    }

    public final boolean isSenderExceeded() {
        return isCloudTransferSenderExceed();
    }

    /**
     * Only written by setStatus and read nowhere in this class.
     */
    public String status = "";

    public final void setStatus(String status) {
        Logger.info(TAG, "setStatus status = " + status);
        this.status = status;
    }

    /** Sends a packet over the NSD task of the given type (Mirror, Extender or SharedCam). */
    public final void sendOverChannel(String nsdType, PacketInfo packet) {
        // As in sendTransferTaskData, only the first matching task found receives the packet.
        sendTransferTaskData(nsdType, packet);
    }

    /** Looks at an outgoing packet for mirror / extender on-off changes. */
    public final void trackOutgoing(PacketInfo packet) {
        checkMirrorAndExtenderStatus(packet);
    }

    /** A mirror or extender launch going out stops the other pending mirror / extender tasks. */
    public final void prepareOutgoing(PacketInfo packet) {
        stopNsdTask(packet);
    }

    /** Coordinator command to connect to a PC found over NSD (NsdType, TargetNsdServiceInfo, DataBundle). */
    public final void handleBundle(Bundle bundle) {
        connectNsdServerSocket(bundle);
    }

    /**
     * Advertises this device for FileTransfer, TextSharing or SharedCam: opens the accept socket and
     * registers it over NSD under the display name. isServiceReady and isAnyServiceActive follow
     * the registration; registerStateCallback hears the result.
     */
    public final void startService(final String nsdType) {
        // Each supported type maps to its own DNS-SD service type; any other type is logged and
        // nothing is opened.
        final String serviceType;
        switch (nsdType) {
            case "FileTransfer":
                serviceType = "_ltm_filetransfer._tcp.";
                break;
            case "TextSharing":
                serviceType = "_ltm_share._tcp.";
                break;
            case "SharedCam":
                serviceType = SHARED_CAM_SERVICE_TYPE;
                break;
            default:
                Logger.warn(TAG, "startService unsupported nsdType = " + nsdType);
                return;
        }
        // Returns early both after registration and while it is still pending, because the socket
        // field is set before NsdManager answers.
        if (isServiceReady(nsdType) || hasServerSocket(nsdType)) {
            Logger.info(TAG, "startService " + nsdType + " already registered or pending");
            return;
        }
        // The accept socket and its thread exist before the service is advertised, so a peer that
        // finds the service can connect at once.
        int port = createServerSocket(nsdType);
        if (port == 0) {
            return;
        }
        // The service name includes the identifier tag, e.g. "Phone(61B2)". NsdManager may rename
        // the service on a conflict, and the log below prints the name it actually registered.
        final String serviceName = getDeviceDisplayName(context);
        registerService(serviceName, serviceType, port, new NsdManager.RegistrationListener() {
            @Override
            public void onServiceRegistered(NsdServiceInfo info) {
                Logger.info(TAG, nsdType + " onServiceRegistered " + info.getServiceName());
                // The listener is kept with the service because stopService must pass this same
                // listener instance to unregisterService.
                NsdService service = new NsdService(info, this);
                if ("FileTransfer".equals(nsdType)) {
                    fileTransferService = service;
                    fileTransferStarted = true;
                } else if ("SharedCam".equals(nsdType)) {
                    sharedCamService = service;
                    sharedCamStarted = true;
                } else {
                    textSharingService = service;
                    textSharingStarted = true;
                }
                if (registerStateCallback != null) {
                    registerStateCallback.onRegisterState(nsdType, true, 0);
                }
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
                Logger.warn(TAG, nsdType + " onRegistrationFailed errorCode = " + errorCode);
                // stopService closes the socket and clears the fields, so a later startService for
                // this type can try again from the start.
                stopService(nsdType);
                if (registerStateCallback != null) {
                    registerStateCallback.onRegisterState(nsdType, false, errorCode);
                }
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo info) {
                Logger.info(TAG, nsdType + " onServiceUnregistered");
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
                Logger.warn(TAG, nsdType + " onUnregistrationFailed errorCode = " + errorCode);
            }
        });
    }

    /** Withdraws the NSD advertisement of the type and closes its accept socket. */
    public final void stopService(String nsdType) {
        // Copies the type's service, socket and thread, then clears the fields before any
        // teardown, so isServiceReady and hasServerSocket report false at once. An unknown type
        // returns without doing anything.
        NsdService service = null;
        ServerSocket socket = null;
        Thread thread = null;
        switch (nsdType) {
            case "FileTransfer":
                service = fileTransferService;
                socket = fileTransferSocket;
                thread = fileTransferThread;
                fileTransferService = null;
                fileTransferSocket = null;
                fileTransferThread = null;
                fileTransferStarted = false;
                break;
            case "TextSharing":
                service = textSharingService;
                socket = textSharingSocket;
                thread = textSharingThread;
                textSharingService = null;
                textSharingSocket = null;
                textSharingThread = null;
                textSharingStarted = false;
                break;
            case "SharedCam":
                service = sharedCamService;
                socket = sharedCamSocket;
                thread = sharedCamThread;
                sharedCamService = null;
                sharedCamSocket = null;
                sharedCamThread = null;
                sharedCamStarted = false;
                break;
            default:
                return;
        }
        try {
            if (service != null) {
                // Unregistration is asynchronous; its result only reaches the logging callbacks
                // set up in startService.
                nsdManager.unregisterService(service.registrationListener);
            }
            if (thread != null) {
                // Interrupting before closing lets the accept loop exit when close makes accept
                // throw; the reverse order would let the loop call accept on a closed socket
                // again.
                thread.interrupt();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, "stopService failed:", e);
        }
    }
}
