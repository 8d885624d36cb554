/*
 * Runs the phone side of a sync link: it drives a BluetoothConnector through pairing and
 * connection checks, wraps each connected socket in a TransferManager, routes received packets to
 * handlers, and sends packets out over Bluetooth or the NSD coordinator. init must run first: it
 * builds the IO and event HandlerThreads, the connector, the coordinator hookup and the broadcast
 * receiver the other members rely on, and release tears them down again. Connector results arrive
 * in btListener, which updates connectionInfo and preferences and publishes EventInfo objects
 * through EventDispatcher. Incoming packets from both transports become PacketHandler tasks on the
 * event thread, which reply through sendPacket or pass events to per-function-type callbacks
 * through dispatchEvent. Static fields hold the shared state: the channel list guarded by
 * transferLock, the coordinator, the connection flags and the registered callbacks, while the
 * remaining static helpers turn protocol codes into names for logging.
 */
package unnamed;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.NotificationListenerService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.BtCallbackListener;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;
import com.teltario.linktomyasus.sync.common.BtConnectionInformation;
import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.communicate.CommunicateNSDListener;
import com.teltario.linktomyasus.sync.communicate.PairedDevice;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.notification.NLService;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.transfer.ReceiveDataCallback;
import com.teltario.linktomyasus.sync.transfer.TransferManager;
import com.teltario.linktomyasus.sync.transfer.TransferManagerEvent;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.misc.TransparentActivity;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.sync.ui.utils.DeviceStatusReport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes instance state, which init fills and release tears down, with static state that other
 * components reach without holding the instance: the callback slots, the channel list, the
 * coordinator and the connection flags. sendPacket needs the coordinator that init sets, while
 * sendData only needs an open channel in the list.
 */
public final class BtSyncService {
    /** Keys of the send-packet commands 4 and 5: prefer Bluetooth, the packet's funType, subType and payload. */
    public static final String KEY_PREFER_BT = StringDecoder.decode(1039556177540631814L);
    public static final String KEY_PACKET_FUN_TYPE = StringDecoder.decode(1039556121706056966L);
    public static final String KEY_PACKET_SUB_TYPE = StringDecoder.decode(1039556048691612934L);
    public static final String KEY_PACKET_DATA = StringDecoder.decode(1039555962792267014L);
    /** The IME picker request (3/9) to TransparentActivity: its extra and command. */
    public static final String EXTRA_IME_COMMAND = StringDecoder.decode(1039569178406636806L);
    public static final String IME_PICKER = StringDecoder.decode(1039569135456963846L);
    /** The PC's camera request (15/1) on the bus: its name, the two ints of its JSON, its address, device type and platform. */
    public static final String KEY_CAM_DEVICE_NAME = StringDecoder.decode(1039564007266012422L);
    public static final String KEY_CAM_BANDWIDTH = StringDecoder.decode(1039563771042811142L);
    public static final String KEY_CAM_PORT = StringDecoder.decode(1039563483280002310L);
    public static final String KEY_CAM_IP = StringDecoder.decode(1039563680848497926L);
    public static final String KEY_CAM_DEVICE_TYPE = StringDecoder.decode(1039563371610852614L);
    public static final String KEY_CAM_PLATFORM = StringDecoder.decode(1039563186927258886L);
    /**
     * Guards transferManagers. Every access to that list in this class sits in a block
     * synchronized on this object, so the connect path, the channel close in transferListener, the
     * lookups and release never see the list half-changed.
     */
    public static final Object transferLock = new Object();
    /**
     * Held for the whole of handleBundle, so bundle commands run one at a time even when they
     * arrive from different threads. The send commands 4 and 5 hand their work to new threads so
     * the lock is not kept for the send.
     */
    public static final Object bundleLock = new Object();
    /**
     * Per-function-type receivers filled by setEventCallback and read by dispatchEvent. Only
     * function types 2, 3, 4, 7, 8, 9 and 13 have a slot, and a slot left null makes dispatchEvent
     * drop events of that type without error.
     */
    public static EventCallback type2Callback = null;
    public static EventCallback type3Callback = null;
    public static EventCallback type4Callback = null;
    public static EventCallback type7Callback = null;
    public static EventCallback type8Callback = null;
    public static EventCallback type9Callback = null;
    public static EventCallback type13Callback = null;
    /**
     * Open channels as TransferManager objects, told apart by transferId. The Bluetooth socket is
     * added with id 1 on connect; lookups for the other transport try id 3 and then id 4. The list
     * is raw-typed, so every read casts, and it is only touched under transferLock.
     */
    public static ArrayList transferManagers = new ArrayList<>();
    /**
     * Shared NSD transfer manager, set from NsdTransferManager.getInstance in init. sendPacket
     * calls it before choosing any channel, so until init has run every sendPacket ends in its
     * catch and returns 0.
     */
    public static NsdTransferManager coordinator = null;
    /**
     * Set true when a device is found paired or a socket connects, and false when the pairing is
     * gone, on a user or remote disconnect, and in release.
     */
    public static boolean isConnected = false;
    /**
     * Replaced with a fresh report in init, so a new session does not start with the previous
     * one's status.
     */
    public static DeviceStatusReport deviceStatus = new DeviceStatusReport();
    /**
     * Written from a broadcast handled by IntentHandler on the IO thread; init resets it,
     * remoteDeviceInfo and connectedDeviceName so a new session does not inherit them.
     */
    public static boolean isRemoteEnabled = false;
    public static String connectedDeviceName = StringDecoder.decode(1039537434303352070L);
    public static String remoteDeviceInfo = StringDecoder.decode(1039537430008384774L);
    /**
     * Screen size in portrait terms, written by sendDeviceInfo from the real display size and the
     * current orientation; both stay 0 until that first runs.
     */
    public static float portraitWidth = 0.0F;
    public static float portraitHeight = 0.0F;
    /**
     * Sent unchanged in the device info JSON; nothing in this class changes it.
     */
    public static int featureFlags = 65541;
    /**
     * Starts at 65536 and is replaced by the value the remote side sends in function 6, sub type
     * 6; a packet that fails to parse leaves the previous value in place.
     */
    public static int protocolVersion = 65536;
    /**
     * Current device, socket and pairing data, created in init before btController so the
     * connector's callbacks find it set.
     */
    public BtConnectionInformation connectionInfo;
    public Context context = null;
    /**
     * The IO thread runs IntentHandler tasks from bluetoothReceiver; the event thread runs
     * PacketHandler tasks from both transports one at a time in arrival order, so packet handling
     * never runs on a receiving thread.
     */
    public HandlerThread ioThread = null;
    public Handler ioHandler = null;
    public HandlerThread eventThread = null;
    public Handler eventHandler = null;
    /**
     * Null before init and after release; the callbacks and commands check it before use.
     */
    public BluetoothConnector btController = null;
    /**
     * Device the user asked for through command 1. btListener compares it with the stored pairing
     * to decide whether to check, switch or reconnect, and clears it once that device is connected
     * or a reconnect to it has been requested. The code treats a length of zero as no target.
     */
    public String lastDeviceMac = StringDecoder.decode(1039560133205511430L);
    /**
     * Local adapter address taken from the first channel that connects, or from preferences when
     * the connection does not report one.
     */
    public String localMacAddress = null;
    /**
     * Receives results from BluetoothConnector as a message type plus a status; the branches below
     * turn them into saved pairings, follow-up checks on the connector and EventInfo events for
     * the UI.
     */
    public BtCallbackListener btListener = new BtCallbackListener() {
        @Override
        public final void onMessage(BtCallbackListener.CallbackMessage callback) {
            // Logs type, status and data before any branch runs, so every message is traced even
            // if its branch throws.
            Logger.debug(StringDecoder.decode(1039575539253202182L),
                    StringDecoder.decode(1039575457648823558L) + callback.messageType.toString()
                    + StringDecoder.decode(1039575333094771974L) + callback.status.toString()
                    + StringDecoder.decode(1039575285850131718L) + callback.data);
            try {
                // One EventInfo per message; each branch sets its type and data and hands it to
                // EventDispatcher, and a branch that sends nothing leaves it unused.
                EventInfo event = new EventInfo();
                switch (callback.messageType) {
                    case IsBluetoothEnabled:
                        switch (callback.status) {
                            // Bluetooth is on, and the next step depends on the stored pairing and
                            // lastDeviceMac. With neither, event 263 goes out with the device from
                            // the callback data; with only a stored one, or both equal, that
                            // device is checked for pairing; with only lastDeviceMac, that one is
                            // checked; when both exist and differ, the stored device is first
                            // checked for a live connection, so the IsBtDeviceConnected branch can
                            // drop it and move on to lastDeviceMac.
                            case Result_True:
                                if (BtSyncService.this.btController != null) {
                                    String savedDeviceMac = Preference.getPairedDeviceMac(BtSyncService.this.context);
                                    Logger.debug(StringDecoder.decode(1039575221425622278L), new StringBuilder().append(StringDecoder.decode(1039575139821243654L)).append(savedDeviceMac.length() != 0 ? savedDeviceMac : StringDecoder.decode(1039574899303075078L)).append(StringDecoder.decode(1039574873533271302L)).append(BtSyncService.this.lastDeviceMac.length() != 0 ? BtSyncService.this.lastDeviceMac : StringDecoder.decode(1039574774749023494L)).toString());
                                    if (BtSyncService.this.lastDeviceMac.length() == 0) {
                                        if (savedDeviceMac.length() == 0) {
                                            event.type = 263;
                                            // With null callback data toPairedDevice returns null,
                                            // so neither connectionInfo nor event.data is updated
                                            // and event 263 is sent without a device.
                                            PairedDevice pairedDevice = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, true);
                                            if (pairedDevice != null) {
                                                BtSyncService.this.connectionInfo.updatePairedDevice(pairedDevice);
                                                event.data = pairedDevice;
                                            }
                                            EventDispatcher.dispatch(event);
                                            break;
                                        }
                                        BtSyncService.this.btController.checkPaired(savedDeviceMac);
                                        break;
                                    } else if (savedDeviceMac.length() != 0) {
                                        if (!savedDeviceMac.equals(BtSyncService.this.lastDeviceMac)) {
                                            // Example: the stored pairing is device A and
                                            // lastDeviceMac is device B, so checkConnected(A)
                                            // runs. If A is connected, the IsBtDeviceConnected
                                            // Result_True branch finds that lastDeviceMac differs
                                            // from A and closes the connection; if A is not
                                            // connected, the Result_False branch requests a
                                            // connection to B and clears lastDeviceMac.
                                            BtSyncService.this.btController.checkConnected(savedDeviceMac);
                                            break;
                                        } else {
                                            BtSyncService.this.btController.checkPaired(savedDeviceMac);
                                            break;
                                        }
                                    } else {
                                        BtSyncService.this.btController.checkPaired(BtSyncService.this.lastDeviceMac);
                                        break;
                                    }
                                }
                                break;
                            case Result_False:
                                // Bluetooth is off: event 257 is sent once, carrying the stored
                                // pairing when there is one, and with no data when there is none
                                // or the connector is gone.
                                event.type = 257;
                                if (BtSyncService.this.btController != null) {
                                    PairedDevice preferPairInfo = Preference.getPairedDevice(BtSyncService.this.context);
                                    if (preferPairInfo != null) {
                                        event.data = preferPairInfo;
                                        Logger.debug(StringDecoder.decode(1039574748979219718L), StringDecoder.decode(1039574667374841094L) + preferPairInfo.remoteMacAddress + StringDecoder.decode(1039574448331508998L) + preferPairInfo.name);
                                        EventDispatcher.dispatch(event);
                                        break;
                                    }
                                }
                                EventDispatcher.dispatch(event);
                                break;
                            default:
                                break;
                        }
                        break;
                    case IsDevicePaired:
                        switch (callback.status) {
                            case Result_True:
                                if (BtSyncService.this.btController != null) {
                                    // The device is paired: it becomes the current and saved
                                    // pairing, event 259 is sent, and only then is its connection
                                    // checked, so the check starts with the pairing already saved.
                                    isConnected = true;
                                    event.type = 259;
                                    PairedDevice pairedDevice = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, true);
                                    if (pairedDevice != null) {
                                        BtSyncService.this.connectionInfo.updatePairedDevice(pairedDevice);
                                        event.data = pairedDevice;
                                        Preference.savePairedDevice(BtSyncService.this.context, pairedDevice);
                                        Logger.info(StringDecoder.decode(1039574435446607110L), StringDecoder.decode(1039574353842228486L) + pairedDevice.remoteMacAddress);
                                        EventDispatcher.dispatch(event);
                                        BtSyncService.this.btController.checkConnected(pairedDevice.remoteMacAddress);
                                        break;
                                    }
                                    // Without callback data the event still goes out bare, but no
                                    // connection check follows.
                                    EventDispatcher.dispatch(event);
                                    break;
                                }
                                break;
                            case Result_False:
                                // Pairing is gone: the coordinator is told to leave with code 6,
                                // the cached connection data is cleared, and the stored entry is
                                // updated from the callback data marked as not last connected.
                                // When that data is null, updatePairedDevice receives null and
                                // event 263 is sent without a device.
                                isConnected = false;
                                event.type = 263;
                                PairedDevice pairedDeviceInfo = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, false);
                                Intent intentCoordinator1 = new Intent();
                                String coordinatorAction = CoordinatorBackgroundService.ACTION_COORDINATOR;
                                intentCoordinator1.setAction(coordinatorAction);
                                intentCoordinator1.putExtra(coordinatorAction, 6);
                                BtSyncService.this.context.sendBroadcast(intentCoordinator1);
                                BtSyncService.this.connectionInfo.reset();
                                Preference.updatePairedDevice(BtSyncService.this.context, pairedDeviceInfo);
                                if (pairedDeviceInfo != null) {
                                    event.data = pairedDeviceInfo;
                                    EventDispatcher.dispatch(event);
                                    break;
                                }
                                EventDispatcher.dispatch(event);
                                break;
                            default:
                                break;
                        }
                        break;
                    case IsBtDeviceConnected:
                        switch (callback.status) {
                            case Result_True:
                                // Connected at the Bluetooth level: the details go into
                                // connectionInfo and preferences before the lastDeviceMac check.
                                // Example: lastDeviceMac is device B but device A is connected, so
                                // the connection to A is closed and no event 267 is sent for A.
                                event.type = 267;
                                BtSyncService.this.connectionInfo.updateDeviceInfo((BtConnectionInformation) callback.data);
                                PairedDevice pairedDevice = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, true);
                                if (pairedDevice != null) {
                                    Preference.savePairedDevice(BtSyncService.this.context, pairedDevice);
                                    Logger.debug(StringDecoder.decode(1039574186338503942L), StringDecoder.decode(1039574104734125318L) + pairedDevice.remoteMacAddress + StringDecoder.decode(1039573963000204550L) + pairedDevice.name);
                                    event.data = pairedDevice;
                                    if (BtSyncService.this.lastDeviceMac.length() == 0) {
                                        EventDispatcher.dispatch(event);
                                        break;
                                    } else if (!BtSyncService.this.lastDeviceMac.equals(pairedDevice.remoteMacAddress)) {
                                        BtSyncService.this.btController.closeConnection();
                                        break;
                                    } else {
                                        // The requested device is now connected, so the target is
                                        // cleared; a later connection check then reports directly
                                        // instead of redirecting again.
                                        BtSyncService.this.lastDeviceMac = StringDecoder.decode(1039573950115302662L);
                                        EventDispatcher.dispatch(event);
                                        break;
                                    }
                                }
                                break;
                            case Result_False:
                                // Not connected: event 271 reports the device held in
                                // connectionInfo, then a connection is requested. lastDeviceMac
                                // wins and is cleared right after the request so it is used once;
                                // without it the stored pairing is tried, and with neither nothing
                                // is requested.
                                event.type = 271;
                                event.data = toPairedDevice(BtSyncService.this, BtSyncService.this.connectionInfo, true);
                                EventDispatcher.dispatch(event);
                                if (BtSyncService.this.btController != null) {
                                    if (BtSyncService.this.lastDeviceMac.length() != 0) {
                                        BtSyncService.this.btController.requestConnection(BtSyncService.this.lastDeviceMac);
                                        BtSyncService.this.lastDeviceMac = StringDecoder.decode(1039573945820335366L);
                                        break;
                                    } else {
                                        String lastDeviceMac = Preference.getPairedDeviceMac(BtSyncService.this.context);
                                        Logger.debug(StringDecoder.decode(1039573941525368070L), StringDecoder.decode(1039573859920989446L) + lastDeviceMac);
                                        if (lastDeviceMac.length() != 0) {
                                            BtSyncService.this.btController.requestConnection(lastDeviceMac);
                                            break;
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case ConnectRemoteDeviceSocket:
                        switch (callback.status) {
                            case Connected:
                                // A socket is open. It is wrapped in a new TransferManager with
                                // transferId 1, which starts receiving into dataListener before it
                                // is added to the shared list.
                                if (BtSyncService.this.btController != null) {
                                    isConnected = true;
                                    BtConnectionInformation info = (BtConnectionInformation) callback.data;
                                    if (info != null) {
                                        BtSyncService.this.connectionInfo.updateSocketInfo(info);
                                        TransferManager transferManager = new TransferManager();
                                        TransferManagerEvent listener = BtSyncService.this.transferListener;
                                        Logger.debug(StringDecoder.decode(1039293913952636166L), StringDecoder.decode(1039293845233159430L));
                                        try {
                                            // The listener is a static field on TransferManager,
                                            // so it is set before setClassJNI and shared by every
                                            // manager. A failure here is only logged and the
                                            // socket is still used.
                                            TransferManager.eventListener = listener;
                                            transferManager.setClassJNI();
                                        } catch (Exception ex) {
                                            Logger.error(StringDecoder.decode(1039293810873421062L), StringDecoder.decode(1039293742153944326L), ex);
                                        }
                                        BluetoothSocket bluetoothSocket = info.bluetoothSocket;
                                        Logger.debug(StringDecoder.decode(1039292926110158086L), StringDecoder.decode(1039292857390681350L) + "1");
                                        transferManager.transferId = 1;
                                        transferManager.connection = bluetoothSocket;
                                        transferManager.startReceiving(BtSyncService.this.dataListener);
                                        boolean isFirstChannel;
                                        // Testing for an empty list and adding in one locked step
                                        // means exactly one connect sees isFirstChannel true, even
                                        // when two connects race.
                                        synchronized (BtSyncService.transferLock) {
                                            isFirstChannel = BtSyncService.transferManagers.size() == 0;
                                            BtSyncService.transferManagers.add(transferManager);
                                        }
                                        // Only the first channel announces the link: it settles
                                        // the local address, saves the pairing, sends event 268
                                        // and the device info packet, and asks the coordinator to
                                        // go to the foreground. Any later channel only sends event
                                        // 1538 with the current pairing.
                                        if (isFirstChannel) {
                                            PairedDevice connectedDevice = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, true);
                                            if (connectedDevice != null) {
                                                // The connection may not report the local address;
                                                // then the stored one is used, and when that is
                                                // empty too a warning is logged and the address
                                                // stays empty. When the connection does report one,
                                                // it is stored for next time.
                                                if (connectedDevice.localMacAddress.length() == 0) {
                                                    String localMacAddr = Preference.getLocalMacAddress(BtSyncService.this.context);
                                                    if (localMacAddr.length() == 0) {
                                                        Logger.warn(StringDecoder.decode(1039573722482035974L), StringDecoder.decode(1039573640877657350L));
                                                    } else {
                                                        connectedDevice.localMacAddress = localMacAddr;
                                                    }
                                                } else {
                                                    Preference.setLocalMacAddress(BtSyncService.this.context, connectedDevice.localMacAddress);
                                                }
                                                // TransferManager's static expected remote and local
                                                // names are set from this device, and the local one
                                                // is also kept in localMacAddress.
                                                TransferManager.expectedDeviceName = connectedDevice.remoteMacAddress;
                                                String localMac = TransferManager.localDeviceName = connectedDevice.localMacAddress;
                                                BtSyncService.this.localMacAddress = localMac;
                                                Logger.debug(StringDecoder.decode(1039573391769554182L), StringDecoder.decode(1039573310165175558L) + BtSyncService.this.localMacAddress);
                                                Preference.savePairedDevice(BtSyncService.this.context, connectedDevice);
                                                Logger.debug(StringDecoder.decode(1039573108301712646L), StringDecoder.decode(1039573026697334022L) + connectedDevice.remoteMacAddress + StringDecoder.decode(1039572824833871110L) + connectedDevice.localMacAddress + StringDecoder.decode(1039572777589230854L) + connectedDevice.name);
                                                event.data = connectedDevice;
                                            } else {
                                                // Without callback data the device comes from
                                                // connectionInfo, which updateSocketInfo filled
                                                // above.
                                                connectedDevice = BtSyncService.this.connectionInfo.getPairedDeviceInfo();
                                            }
                                            // The name is always taken from connectionInfo,
                                            // whichever device the branch above chose.
                                            connectedDeviceName = BtSyncService.this.connectionInfo.getPairedDeviceInfo().name;
                                            event.type = 268;
                                            event.data = connectedDevice;
                                            EventDispatcher.dispatch(event);
                                            // Device info is sent only for the first channel,
                                            // right after event 268 has gone out.
                                            BtSyncService.sendDeviceInfo(BtSyncService.this.context);
                                            // A live link keeps the coordinator in the foreground (code 5),
                                            // as code 6 lets it go when the link ends.
                                            Intent foreground = new Intent(CoordinatorBackgroundService.ACTION_COORDINATOR);
                                            foreground.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 5);
                                            foreground.putExtra(CoordinatorBackgroundService.EXTRA_CONTENT_INTENT, new Intent(BtSyncService.this.context, SyncActivity.class));
                                            BtSyncService.this.context.sendBroadcast(foreground);
                                        } else {
                                            event.type = 1538;
                                            new PairedDevice();
                                            event.data = BtSyncService.this.connectionInfo.getPairedDeviceInfo();
                                            EventDispatcher.dispatch(event);
                                        }
                                        // When NLService is not running a rebind is requested;
                                        // this runs for every connected socket, first or not.
                                        if (!isNotificationEnabled()) {
                                            requestNotificationRebind(BtSyncService.this, BtSyncService.this.context);
                                        }
                                    }
                                }
                                break;
                            case Connect_UnSuccess:
                                // Connect failed: the socket reference is dropped and event 269
                                // carries the device from the callback, or from connectionInfo
                                // when the callback has none.
                                BtSyncService.this.connectionInfo.bluetoothSocket = null;
                                event.type = 269;
                                PairedDevice unsuccessDevice = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, true);
                                if (unsuccessDevice == null) {
                                    unsuccessDevice = BtSyncService.this.connectionInfo.getPairedDeviceInfo();
                                }
                                Logger.debug(StringDecoder.decode(1039572764704328966L), new StringBuilder().append(StringDecoder.decode(1039572683099950342L)).append(unsuccessDevice.remoteMacAddress.length() != 0 ? unsuccessDevice.remoteMacAddress : StringDecoder.decode(1039572515596225798L)).append(StringDecoder.decode(1039572489826422022L)).append(unsuccessDevice.name.length() != 0 ? unsuccessDevice.name : StringDecoder.decode(1039572476941520134L)).toString());
                                event.data = unsuccessDevice;
                                EventDispatcher.dispatch(event);
                                break;
                            default:
                                break;
                        }
                        break;
                    case DisconnectRemoteDeviceSocket:
                        switch (callback.status) {
                            case Disconnected:
                                // Socket closed: the reference is dropped and event 273 is sent,
                                // with null data when the callback carried no device. The
                                // TransferManager stays in the list here; removal happens when the
                                // transfer layer reports event 1537.
                                BtSyncService.this.connectionInfo.bluetoothSocket = null;
                                event.type = 273;
                                PairedDevice disconnectDevice = toPairedDevice(BtSyncService.this, (BtConnectionInformation) callback.data, true);
                                if (disconnectDevice != null) {
                                    Logger.debug(StringDecoder.decode(1039572451171716358L), new StringBuilder().append(StringDecoder.decode(1039572369567337734L)).append(disconnectDevice.remoteMacAddress.length() != 0 ? disconnectDevice.remoteMacAddress : StringDecoder.decode(1039572189178711302L)).append(StringDecoder.decode(1039572163408907526L)).append(disconnectDevice.name.length() != 0 ? disconnectDevice.name : StringDecoder.decode(1039572150524005638L)).toString());
                                }
                                event.data = disconnectDevice;
                                EventDispatcher.dispatch(event);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039572124754201862L), StringDecoder.decode(1039572043149823238L), e);
            }
        }

        @Override
        public final void onResult(BtConstants.MessageType typeOfQuery, DeviceAddress deviceAddress) {
            // Answers a remote device's bind request with a single byte written back to it.
            try {
                // Result codes: 1 is the default, 2 is sent when a different device is the stored
                // pairing, and 3 when nothing is stored, the device is not supported and its saved
                // entry says the user disconnected it from this phone. Example: nothing stored and
                // unsupported device A with isDisconnectedByPhoneEndUser true gets 3; a supported
                // device with nothing stored gets 1.
                int resultCode = 1;
                switch (typeOfQuery) {
                    case IsAppBoundRequestedByRemote:
                        String localPairedDeviceMac = Preference.getPairedDeviceMac(BtSyncService.this.context);
                        Logger.debug(StringDecoder.decode(1039576445491301638L), new StringBuilder().append(StringDecoder.decode(1039576363886923014L)).append(localPairedDeviceMac.length() == 0 ? StringDecoder.decode(1039576131958689030L) : localPairedDeviceMac).append(StringDecoder.decode(1039576106188885254L)).append(deviceAddress.getDisplayAddress()).append(StringDecoder.decode(1039576011699604742L)).append(deviceAddress.isSupported() ? StringDecoder.decode(1039575981634833670L) : StringDecoder.decode(1039575930095226118L)).append(StringDecoder.decode(1039575878555618566L)).toString());
                        if (localPairedDeviceMac.length() != 0) {
                            // A match with the stored pairing keeps 1.
                            if (!localPairedDeviceMac.equals(deviceAddress.getDisplayAddress())) {
                                resultCode = 2;
                            }
                        } else if (!deviceAddress.isSupported()) {
                            Context ctx = BtSyncService.this.context;
                            String remoteAddress = deviceAddress.getDisplayAddress();
                            Logger.debug(StringDecoder.decode(1039503246363675910L), StringDecoder.decode(1039503199119035654L));
                            List<PairedDevice> pairedDevices = Preference.getPairedDevices(ctx);
                            boolean isDisconnectedByPhoneEndUser = false;
                            if (pairedDevices != null && pairedDevices.size() > 0) {
                                // Only the first saved entry with the same address counts; an
                                // empty or missing list, or no match, keeps 1.
                                for (PairedDevice device : pairedDevices) {
                                    if (device.remoteMacAddress.equals(remoteAddress)) {
                                        isDisconnectedByPhoneEndUser = device.isDisconnectedByPhoneEndUser;
                                        break;
                                    }
                                }
                            }
                            if (isDisconnectedByPhoneEndUser) {
                                resultCode = 3;
                            }
                        }
                        // The byte is written for every outcome, so the remote side gets an answer
                        // unless an exception stops the method first.
                        BtSyncService.this.btController.writeMessage(deviceAddress, (byte) resultCode);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039575792656272646L), StringDecoder.decode(1039575711051894022L), e);
            }
        }
    };
    /**
     * Both transports hand received packets to the event thread as PacketHandler tasks, so packets
     * are handled one at a time in arrival order, off the receiving thread.
     */
    public ReceiveDataCallback dataListener = new ReceiveDataCallback() {
        @Override
        public final void onPacketReceived(PacketInfo info) {
            try {
                // Before init eventHandler is null and the post throws; the catch logs it and the
                // packet is dropped.
                BtSyncService.this.eventHandler.post(new PacketHandler(info));
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039571952955510022L), StringDecoder.decode(1039571871351131398L), e);
            }
        }
    };
    /**
     * NSD side of the same routing as dataListener, plus a disconnect callback.
     */
    public CommunicateNSDListener nsdListener = new CommunicateNSDListener() {
        @Override
        public final void onPacketReceived(PacketInfo object) {
            try {
                BtSyncService.this.eventHandler.post(new PacketHandler(object));
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039571665192701190L), StringDecoder.decode(1039571583588322566L), e);
            }
        }

        @Override
        public final void onDisconnected() {
            // When the NSD link drops but some NSD service is still active, event 4097 is sent;
            // only when none is left is the coordinator told to leave with code 6.
            if (NsdTransferManager.getInstance(BtSyncService.this.context).isAnyServiceActive()) {
                EventInfo event = new EventInfo();
                event.type = 4097;
                EventDispatcher.dispatch(event);
            } else {
                Intent intentCoordinator2 = new Intent();
                String coordinatorAction = CoordinatorBackgroundService.ACTION_COORDINATOR;
                intentCoordinator2.setAction(coordinatorAction);
                intentCoordinator2.putExtra(coordinatorAction, 6);
                BtSyncService.this.context.sendBroadcast(intentCoordinator2);
            }
        }
    };
    /**
     * Filters events from the transfer layer: 1537 closes a channel, a fixed set between 2049 and
     * 2057 is passed on to EventDispatcher, and all other types are dropped.
     */
    public TransferManagerEvent transferListener = new TransferManagerEvent() {
        @Override
        public final void onEvent(EventInfo object) {
            Logger.debug(StringDecoder.decode(1039571334480219398L), StringDecoder.decode(1039571252875840774L) + EventDispatcher.typeName(object.type));
            try {
                int type = object.type;
                // Event 1537 carries the transferId as an Integer. The matching manager is reset,
                // btController's connection is closed whatever the id, and the manager is removed;
                // leaving the loop right after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                if (type == 1537) {
                    synchronized (BtSyncService.transferLock) {
                        int transferId = (Integer) object.data;
                        Logger.debug(StringDecoder.decode(1039570999472770310L), StringDecoder.decode(1039570917868391686L) + EventDispatcher.typeName(object.type) + StringDecoder.decode(1039570789019372806L) + BtSyncService.channelName(transferId));
                        for (TransferManager transferManager : (ArrayList<TransferManager>) BtSyncService.transferManagers) {
                            if (transferId != transferManager.transferId) {
                                continue;
                            }
                            transferManager.reset();
                            BluetoothConnector connector = BtSyncService.this.btController;
                            if (connector != null) {
                                connector.closeConnection();
                            }
                            BtSyncService.transferManagers.remove(transferManager);
                            break;
                        }
                        // The event is consumed here whether or not a channel matched, and is not
                        // passed to EventDispatcher.
                        return;
                    }
                }
                // 2053 is not in this list, so that type from the transfer layer stops here.
                switch (type) {
                    case 2049:
                    case 2050:
                    case 2051:
                    case 2052:
                    case 2054:
                    case 2055:
                    case 2056:
                    case 2057:
                        break;
                    default:
                        return;
                }
                EventDispatcher.dispatch(object);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039570720299896070L), StringDecoder.decode(1039570638695517446L), e);
            }
        }
    };
    /**
     * Intents for the registered actions are handed to the IO thread as IntentHandler tasks, so
     * onReceive returns at once; without an ioHandler they are dropped.
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                Logger.debug(StringDecoder.decode(1039570402472316166L), StringDecoder.decode(1039570320867937542L));
                IntentHandler handler = new IntentHandler(intent);
                Handler io = BtSyncService.this.ioHandler;
                if (io != null) {
                    io.post(handler);
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039570277918264582L), StringDecoder.decode(1039570196313885958L), e);
            }
        }
    };

    static {
        StringDecoder.decode(1039537726361128198L);
        StringDecoder.decode(1039537644756749574L);
        StringDecoder.decode(1039537593217142022L);
    }

    /**
     * Reports this phone's screen and status to the remote side as a JSON packet with function 6,
     * sub type 6, and records the portrait dimensions as a side effect.
     */
    public static void sendDeviceInfo(Context context) {
        Logger.info(StringDecoder.decode(1039555378676714758L), StringDecoder.decode(1039555297072336134L));
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            Point point = new Point();
            // getRealSize gives the full display size, including areas under system bars, in the
            // current orientation.
            context.getSystemService(WindowManager.class).getDefaultDisplay()
                    .getRealSize(point);
            boolean hasSystemFeature = context.getPackageManager().hasSystemFeature(StringDecoder.decode(1039555142453513478L));
            Logger.debug(StringDecoder.decode(1039555026489396486L),
                    StringDecoder.decode(1039554944885017862L) + point + StringDecoder.decode(1039554781676260614L) + hasSystemFeature);
            // Orientation 2 is landscape and 1 is portrait in Android's Configuration, and both
            // branches store the size as seen in portrait. Example: a landscape size of 2400 by
            // 1080 stores width 1080 and height 2400. Any other value leaves the previous
            // dimensions in place.
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == 2) {
                portraitWidth = point.y;
                portraitHeight = point.x;
            } else if (orientation == 1) {
                portraitWidth = point.x;
                portraitHeight = point.y;
            }
            object.put(StringDecoder.decode(1039554687186980102L), point.x);
            object.put(StringDecoder.decode(1039554592697699590L), point.y);
            object.put(StringDecoder.decode(1039554493913451782L), getScreenInches(context));
            object.put(StringDecoder.decode(1039554412309073158L), hasSystemFeature);
            object.put(StringDecoder.decode(1039554369359400198L), featureFlags);
            // On API 29 and later a one-element array holding one fixed key-value object is added;
            // on older releases that key is absent.
            if (Build.VERSION.SDK_INT >= 29) {
                JSONObject entry = new JSONObject();
                entry.put(StringDecoder.decode(1039554287755021574L), StringDecoder.decode(1039554253395283206L));
                array.put(0, entry);
                object.put(StringDecoder.decode(1039554188970773766L), array);
            }
            int level = SystemStatus.getLevel(context);
            object.put(StringDecoder.decode(1039554103071427846L), level);
            object.put(StringDecoder.decode(1039554012877114630L), BackgroundMonitorService.mirrorStatus);
            object.put(StringDecoder.decode(1039553939862670598L), AppInfo.version);
            // The JSON text goes out as bytes in the platform's default charset.
            byte[] bytes = object.toString().getBytes();
            sendPacket(new PacketInfo(true, (byte) 6, (byte) 6, bytes));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039553858258291974L), StringDecoder.decode(1039553776653913350L), e);
        }
    }

    /**
     * Asks the system to rebind NLService. If it is still not listed as running right after, the
     * component is disabled (state 2) and re-enabled (state 1), both with flag 1, DONT_KILL_APP,
     * so this process is not killed. service is only checked for null and used for that running
     * check.
     */
    public static void requestNotificationRebind(BtSyncService service, Context context) {
        Objects.requireNonNull(service);
        Logger.debug(StringDecoder.decode(1039551478846409990L), StringDecoder.decode(1039551397242031366L) + NLService.class.getName());
        try {
            NotificationListenerService.requestRebind(new ComponentName(context, NLService.class));
            if (!service.isNotificationEnabled()) {
                PackageManager packageManager = context.getPackageManager();
                packageManager.setComponentEnabledSetting(new ComponentName(context, NLService.class), 2, 1);
                packageManager.setComponentEnabledSetting(new ComponentName(context, NLService.class), 1, 1);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039551238328241414L), StringDecoder.decode(1039551156723862790L), e);
        }
    }

    /**
     * Copies name and both addresses from connection data into a new PairedDevice. isLastConnected
     * comes from the caller and isDisconnectedByPhoneEndUser is always false, so callers that need
     * the user flag set it afterwards. Null information, or an exception while copying, gives
     * null.
     */
    public static PairedDevice toPairedDevice(BtSyncService service, BtConnectionInformation information, boolean isLastConnected) {
        Objects.requireNonNull(service);
        if (information != null) {
            try {
                PairedDevice device = new PairedDevice();
                device.name = information.name;
                device.remoteMacAddress = information.remoteMacAddress;
                device.localMacAddress = information.localMacAddress;
                device.isLastConnected = isLastConnected;
                device.isDisconnectedByPhoneEndUser = false;
                return device;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039552131681438982L), StringDecoder.decode(1039552050077060358L), e);
            }
        }
        return null;
    }

    /**
     * Picks the NSD channel id in the same order sendPacket uses: 3 when its manager exists, else
     * 4, else 0.
     */
    public static int getActiveNsdChannel() {
        String tag = StringDecoder.decode(1039553334272281862L);
        String message = StringDecoder.decode(1039553252667903238L);
        int channel = 0;
        Logger.debug(tag, message + "false");
        try {
            if (getTransferManager(3) != null) {
                channel = 3;
            } else if (getTransferManager(4) != null) {
                channel = 4;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039553059394374918L), StringDecoder.decode(1039552977789996294L), e);
        }
        return channel;
    }

    /**
     * Linear search under transferLock for the first manager with this transferId; null when none
     * matches or the search throws.
     */
    public static TransferManager getTransferManager(int transferId) {
        TransferManager manager = null;
        try {
            synchronized (transferLock) {
                for (int index = 0; index < transferManagers.size(); index++) {
                    if (((TransferManager) transferManagers.get(index)).transferId == transferId) {
                        manager = (TransferManager) transferManagers.get(index);
                        break;
                    }
                }
                return manager;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039557753793629446L), StringDecoder.decode(1039557672189250822L), e);
        }
        return manager;
    }

    /**
     * Log name for a channel id: ids 0 to 4 have fixed names and any other id prints as its
     * decimal number; the starting value is only returned if the switch throws.
     */
    public static String channelName(int channel) {
        String name = StringDecoder.decode(1039541256824245510L);
        try {
            switch (channel) {
                case 0:
                    name = StringDecoder.decode(1039541252529278214L);
                    break;
                case 1:
                    name = StringDecoder.decode(1039541231054441734L);
                    break;
                case 2:
                    name = StringDecoder.decode(1039541218169539846L);
                    break;
                case 3:
                    name = StringDecoder.decode(1039541170924899590L);
                    break;
                case 4:
                    name = StringDecoder.decode(1039541097910455558L);
                    break;
                default:
                    name = Integer.toString(channel);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039541046370848006L), StringDecoder.decode(1039540964766469382L), e);
        }
        return name;
    }

    /**
     * Name NSD callers use for channelName: transfer channel types are the channel ids.
     */
    public static String channelTypeName(int channelType) {
        return channelName(channelType);
    }

    /**
     * Name NSD callers use for platformTypeName.
     */
    public static String platformName(int platformType) {
        return platformTypeName(platformType);
    }

    /**
     * Log name for a status code: 0 to 5 have fixed names, others print as the number.
     */
    public static String statusName(int status) {
        String name = StringDecoder.decode(1039540840212417798L);
        try {
            switch (status) {
                case 0:
                    name = StringDecoder.decode(1039540835917450502L);
                    break;
                case 1:
                    name = StringDecoder.decode(1039540814442614022L);
                    break;
                case 2:
                    name = StringDecoder.decode(1039540792967777542L);
                    break;
                case 3:
                    name = StringDecoder.decode(1039540775787908358L);
                    break;
                case 4:
                    name = StringDecoder.decode(1039540732838235398L);
                    break;
                case 5:
                    name = StringDecoder.decode(1039540715658366214L);
                    break;
                default:
                    name = Integer.toString(status);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039540668413725958L), StringDecoder.decode(1039540586809347334L), e);
        }
        return name;
    }

    /**
     * Log name for an NSD platform type, matched against Constants.NSDPlatformType in the order
     * None, Windows, Android, iOS; an unmatched type prints as its number.
     */
    public static String platformTypeName(int platformType) {
        String name = StringDecoder.decode(1039540118657912070L);
        try {
            name = Constants.NSDPlatformType.None.getType() == platformType ? StringDecoder.decode(1039540114362944774L)
                    : Constants.NSDPlatformType.Windows.getType() == platformType ? StringDecoder.decode(1039540092888108294L)
                    : Constants.NSDPlatformType.Android.getType() == platformType ? StringDecoder.decode(1039540058528369926L)
                    : Constants.NSDPlatformType.iOS.getType() == platformType ? StringDecoder.decode(1039540024168631558L) : Integer.toString(platformType);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039540006988762374L), StringDecoder.decode(1039539925384383750L), e);
        }
        return name;
    }

    /**
     * Same scheme for NSD device types, in the order None, Mobile, Pad, Laptop, otherwise the
     * number.
     */
    public static String deviceTypeName(int deviceType) {
        String name = StringDecoder.decode(1039540419305622790L);
        try {
            name = Constants.NSDDeviceType.None.getType() == deviceType ? StringDecoder.decode(1039540415010655494L)
                    : Constants.NSDDeviceType.Mobile.getType() == deviceType ? StringDecoder.decode(1039540393535819014L)
                    : Constants.NSDDeviceType.Pad.getType() == deviceType ? StringDecoder.decode(1039540363471047942L)
                    : Constants.NSDDeviceType.Laptop.getType() == deviceType ? StringDecoder.decode(1039540346291178758L) : Integer.toString(deviceType);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039540316226407686L), StringDecoder.decode(1039540234622029062L), e);
        }
        return name;
    }

    /**
     * Log name for a stage number: 0 to 7 are named, others print as the number.
     */
    public static String stageName(int stage) {
        String name = StringDecoder.decode(1039538559584783622L);
        try {
            switch (stage) {
                case 0:
                    name = StringDecoder.decode(1039538555289816326L);
                    break;
                case 1:
                    name = StringDecoder.decode(1039538533814979846L);
                    break;
                case 2:
                    name = StringDecoder.decode(1039538430735764742L);
                    break;
                case 3:
                    name = StringDecoder.decode(1039538374901189894L);
                    break;
                case 4:
                    name = StringDecoder.decode(1039538293296811270L);
                    break;
                case 5:
                    name = StringDecoder.decode(1039538228872301830L);
                    break;
                case 6:
                    name = StringDecoder.decode(1039538134383021318L);
                    break;
                case 7:
                    name = StringDecoder.decode(1039538057073609990L);
                    break;
                default:
                    name = Integer.toString(stage);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039537979764198662L), StringDecoder.decode(1039537898159820038L), e);
        }
        return name;
    }

    /**
     * Log name for a function type: -56, 99 and 0 to 15 have names, any other byte gets a shared
     * default, and every result ends with the hex code between two fixed strings.
     */
    public static String funTypeName(byte funType) {
        String name = StringDecoder.decode(1039550491003931910L);
        try {
            switch (funType) {
                case -56:
                    name = StringDecoder.decode(1039549666370211078L);
                    break;
                case 99:
                    name = StringDecoder.decode(1039549722204785926L);
                    break;
                case 0:
                    name = StringDecoder.decode(1039550486708964614L);
                    break;
                case 1:
                    name = StringDecoder.decode(1039550465234128134L);
                    break;
                case 2:
                    name = StringDecoder.decode(1039550405104585990L);
                    break;
                case 3:
                    name = StringDecoder.decode(1039550349270011142L);
                    break;
                case 4:
                    name = StringDecoder.decode(1039550280550534406L);
                    break;
                case 5:
                    name = StringDecoder.decode(1039550211831057670L);
                    break;
                case 6:
                    name = StringDecoder.decode(1039550155996482822L);
                    break;
                case 7:
                    name = StringDecoder.decode(1039550121636744454L);
                    break;
                case 8:
                    name = StringDecoder.decode(1039550070097136902L);
                    break;
                case 9:
                    name = StringDecoder.decode(1039550027147463942L);
                    break;
                case 10:
                    name = StringDecoder.decode(1039549984197790982L);
                    break;
                case 11:
                    name = StringDecoder.decode(1039549941248118022L);
                    break;
                case 12:
                    name = StringDecoder.decode(1039549911183346950L);
                    break;
                case 13:
                    name = StringDecoder.decode(1039549863938706694L);
                    break;
                case 14:
                    name = StringDecoder.decode(1039549820989033734L);
                    break;
                case 15:
                    name = StringDecoder.decode(1039549765154458886L);
                    break;
                default:
                    name = StringDecoder.decode(1039549627715505414L);
                    break;
            }
            // funType & 0xff turns the signed byte into 0 to 255 before hex, so -56 prints as c8
            // instead of ffffffc8, and 15 prints as f.
            name = name + StringDecoder.decode(1039549593355767046L) + Integer.toHexString(funType & 0xff) + StringDecoder.decode(1039549576175897862L);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039549567585963270L), StringDecoder.decode(1039549485981584646L), e);
        }
        return name;
    }

    // Diagonal size of the display in inches.
    public static double getScreenInches(Context context) {
        Logger.debug(StringDecoder.decode(1039550967745301766L), StringDecoder.decode(1039550886140923142L));
        double sqrt;
        try {
            WindowManager windowManager = context.getSystemService(WindowManager.class);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            Point point = new Point();
            // The Point is filled by a Display method looked up by name through reflection and
            // invoked on the default display; x and y below come from it.
            Display.class.getMethod(StringDecoder.decode(1039550761586871558L), Point.class).invoke(defaultDisplay, point);
            int x = point.x;
            int y = point.y;
            // The metrics are read again from a fresh getDefaultDisplay call before use; only xdpi
            // and ydpi are taken from them.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Each side in pixels is divided by its own dpi to get inches, then the two are
            // combined by Pythagoras. Example: 1080 px at 400 dpi is 2.7 in and 2400 px at 400 dpi
            // is 6 in, so the diagonal is the square root of 7.29 plus 36, about 6.58.
            sqrt = Math.sqrt(Math.pow(x / metrics.xdpi, 2.0) + Math.pow(y / metrics.ydpi, 2.0));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039550710047264006L), StringDecoder.decode(1039550628442885382L), e);
            // Any failure, including one from the reflective call, gives 0.0, and sendDeviceInfo
            // sends that value as the size.
            sqrt = 0.0;
        }
        return sqrt;
    }

    /**
     * Log name for a sub type within a function type: each known function type first sets its own
     * default name, then a known sub type replaces it, and unknown function types keep the overall
     * default.
     */
    public static String funSubTypeName(byte funType, byte funSubType) {
        String name = StringDecoder.decode(1039549378607402246L);
        try {
            switch (funType) {
                case -56:
                    name = StringDecoder.decode(1039543232509201670L);
                    if (funSubType == 0) {
                        name = StringDecoder.decode(1039543193854496006L);
                    } else if (funSubType == 1) {
                        name = StringDecoder.decode(1039543172379659526L);
                    } else if (funSubType == 2) {
                        name = StringDecoder.decode(1039543129429986566L);
                    }
                    break;
                case 99:
                    name = StringDecoder.decode(1039543344178351366L);
                    if (funSubType == 0) {
                        name = StringDecoder.decode(1039543288343776518L);
                    } else if (funSubType == 1) {
                        name = StringDecoder.decode(1039543266868940038L);
                    }
                    break;
                case 0:
                    name = StringDecoder.decode(1039549374312434950L);
                    break;
                case 1:
                    name = StringDecoder.decode(1039549352837598470L);
                    if (funSubType == 0) {
                        name = StringDecoder.decode(1039549292708056326L);
                    } else if (funSubType == 4) {
                        name = StringDecoder.decode(1039549271233219846L);
                    }
                    break;
                case 2:
                    name = StringDecoder.decode(1039549211103677702L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039549155269102854L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039549133794266374L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039549065074789638L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039549026420083974L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039548931930803462L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039548850326424838L);
                            break;
                        case 6:
                            name = StringDecoder.decode(1039548747247209734L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    name = StringDecoder.decode(1039548657052896518L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039548588333419782L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039548566858583302L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039548541088779526L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039548519613943046L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039548450894466310L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039548407944793350L);
                            break;
                        case 6:
                            name = StringDecoder.decode(1039548304865578246L);
                            break;
                        case 7:
                            name = StringDecoder.decode(1039548244736036102L);
                            break;
                        case 8:
                            name = StringDecoder.decode(1039548120181984518L);
                            break;
                        case 9:
                            name = StringDecoder.decode(1039547995627932934L);
                            break;
                        case 10:
                            name = StringDecoder.decode(1039547901138652422L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    name = StringDecoder.decode(1039547810944339206L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039547742224862470L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039547720750025990L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039547690685254918L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039547656325516550L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039547553246301446L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    name = StringDecoder.decode(1039547467346955526L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039547411512380678L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039547390037544198L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039547299843230982L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                    name = StringDecoder.decode(1039547170994212102L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039547136634473734L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039547115159637254L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039546990605585670L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039546861756566790L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039546715727678726L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039546565403823366L);
                            break;
                        case 6:
                            name = StringDecoder.decode(1039546440849771782L);
                            break;
                        case 7:
                            name = StringDecoder.decode(1039546350655458566L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    name = StringDecoder.decode(1039546247576243462L);
                    if (funSubType == 0) {
                        name = StringDecoder.decode(1039546196036635910L);
                    } else if (funSubType == 1) {
                        name = StringDecoder.decode(1039546174561799430L);
                    }
                    break;
                case 8:
                    name = StringDecoder.decode(1039546088662453510L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039546045712780550L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039546024237944070L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039545921158728966L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039545848144284934L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 9:
                    name = StringDecoder.decode(1039545792309710086L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039545749360037126L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039545727885200646L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039545646280822022L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039545577561345286L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039545504546901254L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039545422942522630L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 10:
                    name = StringDecoder.decode(1039545379992849670L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039545337043176710L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039545315568340230L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039545276913634566L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039545246848863494L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039545216784092422L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039545195309255942L);
                            break;
                        case 6:
                            name = StringDecoder.decode(1039545130884746502L);
                            break;
                        case 7:
                            name = StringDecoder.decode(1039545062165269766L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 12:
                    name = StringDecoder.decode(1039544980560891142L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039544933316250886L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039544911841414406L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039544808762199302L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039544684208147718L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039544551064161542L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039544426510109958L);
                            break;
                        case 6:
                            name = StringDecoder.decode(1039544323430894854L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 13:
                    name = StringDecoder.decode(1039544203171810566L);
                    if (funSubType == 0) {
                        name = StringDecoder.decode(1039544160222137606L);
                    } else if (funSubType == 1) {
                        name = StringDecoder.decode(1039544138747301126L);
                    }
                    break;
                case 14:
                    name = StringDecoder.decode(1039544044258020614L);
                    switch (funSubType) {
                        case 0:
                            name = StringDecoder.decode(1039543988423445766L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039543966948609286L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039543906819067142L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039543816624753926L);
                            break;
                        default:
                            break;
                    }
                    break;
                case 15:
                    name = StringDecoder.decode(1039543730725408006L);
                    switch (funSubType) {
                        case 99:
                            name = StringDecoder.decode(1039543395717958918L);
                            break;
                        case 0:
                            name = StringDecoder.decode(1039543687775735046L);
                            break;
                        case 1:
                            name = StringDecoder.decode(1039543666300898566L);
                            break;
                        case 2:
                            name = StringDecoder.decode(1039543640531094790L);
                            break;
                        case 3:
                            name = StringDecoder.decode(1039543554631748870L);
                            break;
                        case 4:
                            name = StringDecoder.decode(1039543619056258310L);
                            break;
                        case 5:
                            name = StringDecoder.decode(1039543442962599174L);
                            break;
                        case 6:
                            name = StringDecoder.decode(1039543485912272134L);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // The sub type is appended as a signed decimal, unlike funTypeName's hex. Example: sub
            // type -1 appends -1, not ff, because the byte is widened to int without masking.
            name = name + StringDecoder.decode(1039543086480313606L) + (int) funSubType + StringDecoder.decode(1039543077890379014L);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039543069300444422L), StringDecoder.decode(1039542987696065798L), e);
        }
        return name;
    }

    /**
     * Sends an event to the callback registered for its function type. Types without a slot return
     * at once, an empty slot drops the event, and a callback's exception is logged here and does
     * not reach the caller.
     */
    public static void dispatchEvent(byte funType, EventInfo info) {
        Logger.debug(StringDecoder.decode(1039558226240032006L),
                StringDecoder.decode(1039558144635653382L) + funTypeName(funType) + StringDecoder.decode(1039558020081601798L) + EventDispatcher.typeName(info.type));
        try {
            EventCallback callback;
            switch (funType) {
                case 2:
                    callback = type2Callback;
                    break;
                case 3:
                    callback = type3Callback;
                    break;
                case 4:
                    callback = type4Callback;
                    break;
                case 7:
                    callback = type7Callback;
                    break;
                case 8:
                    callback = type8Callback;
                    break;
                case 9:
                    callback = type9Callback;
                    break;
                case 13:
                    callback = type13Callback;
                    break;
                default:
                    return;
            }
            if (callback != null) {
                callback.onEvent(info);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039557959952059654L), StringDecoder.decode(1039557878347681030L), e);
        }
    }

    /**
     * Registers, or with null clears, the callback for a function type; types other than 2, 3, 4,
     * 7, 8, 9 and 13 are ignored. A later call replaces the earlier callback, so each type has at
     * most one receiver.
     */
    public static void setEventCallback(byte funType, EventCallback callback) {
        try {
            switch (funType) {
                case 2:
                    type2Callback = callback;
                    break;
                case 3:
                    type3Callback = callback;
                    break;
                case 4:
                    type4Callback = callback;
                    break;
                case 7:
                    type7Callback = callback;
                    break;
                case 8:
                    type8Callback = callback;
                    break;
                case 9:
                    type9Callback = callback;
                    break;
                case 13:
                    type13Callback = callback;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039558698686434566L), StringDecoder.decode(1039558617082055942L), e);
        }
    }

    // Returns the channel the packet went out on, 0 if none.
    public static int sendPacket(PacketInfo info) {
        // Every packet first goes through the coordinator's trackOutgoing and prepareOutgoing,
        // then is routed: functions 3 and 13 over Mirror and function 4 over Extender when those
        // coordinator channels are ready, function 15 always over SharedCam, and the rest by
        // useBtChannel to channel 1, or to channel 3 then 4. Coordinator sends return 0, as does a
        // packet with no open channel.
        int channel = 0;
        try {
            coordinator.trackOutgoing(info);
            coordinator.prepareOutgoing(info);
            byte funType = info.funType;
            // Example: function 3 with the primary channel not ready falls through; with
            // useBtChannel false and channels 1 and 4 open, it goes out on channel 4 and 4 is
            // returned.
            if (funType == 3 || funType == 13) {
                NsdTransferManager manager = coordinator;
                if (manager.primaryChannelReady) {
                    manager.sendOverChannel("Mirror", info);
                    return channel;
                }
            }
            if (funType == 4) {
                NsdTransferManager manager = coordinator;
                if (manager.secondaryChannelReady) {
                    manager.sendOverChannel("Extender", info);
                    return channel;
                }
            }
            if (funType == 15) {
                coordinator.sendOverChannel("SharedCam", info);
            } else {
                TransferManager manager;
                // A packet marked for Bluetooth has no fallback here: with no channel 1 nothing is
                // sent and 0 is returned, while sendData with preferBt moves on to the NSD
                // channel.
                if (info.useBtChannel) {
                    manager = getTransferManager(1);
                    if (manager != null) {
                        channel = 1;
                    }
                } else {
                    manager = getTransferManager(3);
                    if (manager != null) {
                        channel = 3;
                    } else {
                        manager = getTransferManager(4);
                        if (manager != null) {
                            channel = 4;
                        }
                    }
                }
                if (manager != null) {
                    manager.sendPacket(info.funType, info.funSubType, info.data);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039553497481039110L), StringDecoder.decode(1039553415876660486L), e);
        }
        return channel;
    }

    /**
     * Sends raw data straight to a TransferManager, bypassing the coordinator. preferBt tries
     * Bluetooth first and the NSD channel second; otherwise the NSD channel comes first and
     * Bluetooth second. The chosen channel id is returned, or 0 when none is open and nothing is
     * sent.
     */
    public static int sendData(boolean preferBt, byte funType, byte funSubType, byte[] data) {
        Logger.debug(StringDecoder.decode(1039552823171173638L),
                StringDecoder.decode(1039552741566795014L) + preferBt + StringDecoder.decode(1039552509638561030L) + funTypeName(funType) + StringDecoder.decode(1039552458098953478L)
                + funSubTypeName(funType, funSubType));
        TransferManager manager = null;
        int btChannel = 1;
        int channel = 0;
        try {
            TransferManager btManager = getTransferManager(1);
            if (btManager == null) {
                btChannel = 0;
            }
            // The NSD candidate is channel 3 when open, else channel 4, else none with nsdChannel
            // 0.
            int nsdChannel = 3;
            TransferManager nsdManager = getTransferManager(3);
            if (nsdManager == null) {
                nsdManager = getTransferManager(4);
                nsdChannel = nsdManager != null ? 4 : 0;
            }
            // Example: with only channel 3 open, preferBt true sends on 3 and returns 3; with only
            // channel 1 open, preferBt false sends on 1 and returns 1.
            if (preferBt) {
                if (btManager != null) {
                    channel = btChannel;
                    manager = btManager;
                } else if (nsdManager != null) {
                    channel = nsdChannel;
                    manager = nsdManager;
                }
            } else if (nsdManager == null) {
                if (btManager != null) {
                    channel = btChannel;
                    manager = btManager;
                }
            } else {
                channel = nsdChannel;
                manager = nsdManager;
            }
            if (manager != null) {
                manager.sendPacket(funType, funSubType, data);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039552393674444038L), StringDecoder.decode(1039552312070065414L), e);
        }
        return channel;
    }

    /**
     * Runs one command from a bundle under bundleLock. The command number is read from
     * CommonBusEvent.KEY_ACT_TYPE; a missing key gives 0, which like any unlisted number does
     * nothing, and a null bundle is ignored. Exceptions are logged and end the command.
     */
    public final void handleBundle(Bundle bundle) {
        Logger.debug(StringDecoder.decode(1039557513275460870L), StringDecoder.decode(1039557431671082246L));
        try {
            synchronized (bundleLock) {
                if (bundle != null) {
                    int command = bundle.getInt(CommonBusEvent.KEY_ACT_TYPE, 0);
                    Logger.debug(StringDecoder.decode(1039557315706965254L),
                            StringDecoder.decode(1039557234102586630L) + command + StringDecoder.decode(1039557131023371526L) + bundleKeyName(command)
                            + StringDecoder.decode(1039557118138469638L));
                    switch (command) {
                        // User-initiated disconnect: tell the coordinator, notify the remote side
                        // with function 1, sub type 4, and store the device as disconnected by the
                        // user. If no pairing is stored, the device update is skipped and event 2
                        // is still sent.
                        case 32: {
                            isConnected = false;
                            Intent intent = new Intent();
                            String coordinatorAction = CoordinatorBackgroundService.ACTION_COORDINATOR;
                            intent.setAction(coordinatorAction);
                            intent.putExtra(coordinatorAction, 6);
                            context.sendBroadcast(intent);
                            // The remote side is told with function 1, sub type 4, the same packet
                            // PacketHandler handles as a remote disconnect.
                            sendPacket(new PacketInfo(true, (byte) 1, (byte) 4, null));
                            EventInfo info = new EventInfo();
                            PairedDevice device = Preference.getPairedDevice(context);
                            if (device != null) {
                                device.isLastConnected = false;
                                device.isDisconnectedByPhoneEndUser = true;
                                Preference.updatePairedDevice(context, device);
                            }
                            info.type = 2;
                            EventDispatcher.dispatch(info);
                            break;
                        }
                        // Command 48 is passed whole to the coordinator, which reads its own keys
                        // from the bundle.
                        case 48: {
                            NsdTransferManager manager = coordinator;
                            if (manager != null) {
                                manager.handleBundle(bundle);
                            }
                            break;
                        }
                        // Start command. A non-empty address in the bundle becomes lastDeviceMac,
                        // while an empty one keeps the old target. The connector starts its
                        // session only when the adapter is on, then reports the adapter state as
                        // an IsBluetoothEnabled message with null data, the message type
                        // btListener.onMessage branches on.
                        case 1: {
                            String mac = bundle.getString(StringDecoder.decode(1039557109548535046L),
                                    StringDecoder.decode(1039557083778731270L));
                            if (mac.length() != 0) {
                                lastDeviceMac = mac;
                            }
                            BluetoothConnector connector = btController;
                            if (connector != null) {
                                Logger.debug(StringDecoder.decode(1039645865047706886L), StringDecoder.decode(1039645809213132038L));
                                boolean enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
                                if (enabled) {
                                    connector.startSession();
                                }
                                connector.notifyListener(BtConstants.MessageType.IsBluetoothEnabled,
                                        enabled ? BtConstants.MessageStatus.Result_True
                                        : BtConstants.MessageStatus.Result_False, null);
                            }
                            break;
                        }
                        // Connect command. The address comes from the bundle or, when empty there,
                        // from the stored pairing. With an address and a connector a connection is
                        // requested; with an address but no connector only a warning is logged;
                        // with no address at all event 263 is sent.
                        case 2: {
                            String mac = bundle.getString(StringDecoder.decode(1039534694114217222L),
                                    StringDecoder.decode(1039556654282001670L));
                            if (mac.length() == 0) {
                                mac = Preference.getPairedDeviceMac(context);
                            }
                            Logger.debug(StringDecoder.decode(1039556649987034374L),
                                    new StringBuilder().append(StringDecoder.decode(1039556568382655750L))
                                    .append(mac.length() != 0 ? mac : StringDecoder.decode(1039556443828604166L))
                                    .toString());
                            if (mac.length() != 0) {
                                BluetoothConnector connector = btController;
                                if (connector != null) {
                                    connector.requestConnection(mac);
                                    break;
                                }
                                Logger.warn(StringDecoder.decode(1039556418058800390L), StringDecoder.decode(1039556336454421766L));
                                break;
                            }
                            EventInfo info = new EventInfo();
                            info.type = 263;
                            EventDispatcher.dispatch(info);
                            break;
                        }
                        // Command 3 only sends event 271, with no data.
                        case 3: {
                            EventInfo info = new EventInfo();
                            info.type = 271;
                            EventDispatcher.dispatch(info);
                            break;
                        }
                        // Commands 4 and 5 read the same four keys; a missing payload key gives
                        // null data and the byte keys default to 0. Each send runs on a new
                        // thread, so handleBundle returns without waiting for it.
                        case 4: {
                            boolean preferBt = bundle.getBoolean(KEY_PREFER_BT, false);
                            byte funType = bundle.getByte(KEY_PACKET_FUN_TYPE, (byte) 0);
                            byte funSubType = bundle.getByte(KEY_PACKET_SUB_TYPE, (byte) 0);
                            byte[] data = bundle.getByteArray(KEY_PACKET_DATA);
                            new Thread(new SendDataTask(preferBt, funType, funSubType, data)).start();
                            break;
                        }
                        case 5: {
                            boolean preferBt = bundle.getBoolean(KEY_PREFER_BT, false);
                            byte funType = bundle.getByte(KEY_PACKET_FUN_TYPE, (byte) 0);
                            byte funSubType = bundle.getByte(KEY_PACKET_SUB_TYPE, (byte) 0);
                            byte[] data = bundle.getByteArray(KEY_PACKET_DATA);
                            new Thread(new SendPacketTask(preferBt, funType, funSubType, data)).start();
                            break;
                        }
                        // Command 6 reports the stored pairing as event 275; with no connector or
                        // no stored pairing nothing is sent.
                        case 6:
                            if (btController != null) {
                                PairedDevice device = Preference.getPairedDevice(context);
                                if (device != null) {
                                    EventInfo info = new EventInfo();
                                    info.type = 275;
                                    info.data = device;
                                    Logger.debug(StringDecoder.decode(1039556894800170246L),
                                            StringDecoder.decode(1039556813195791622L) + device.remoteMacAddress
                                            + StringDecoder.decode(1039556692936707334L) + device.name);
                                    EventDispatcher.dispatch(info);
                                }
                            }
                            break;
                        // Commands 7 and 8 start and stop device discovery through the connector
                        // and do nothing without one.
                        case 7: {
                            BluetoothConnector connector = btController;
                            if (connector != null) {
                                connector.startDiscovery();
                            }
                            break;
                        }
                        case 8: {
                            BluetoothConnector connector = btController;
                            if (connector != null) {
                                connector.stopDiscovery();
                            }
                            break;
                        }
                        // Command 9 runs a pairing check on the connector for the address taken
                        // from the bundle.
                        case 9: {
                            String mac = bundle.getString(StringDecoder.decode(1039557079483763974L),
                                    StringDecoder.decode(1039557053713960198L));
                            Logger.debug(StringDecoder.decode(1039557049418992902L), StringDecoder.decode(1039556967814614278L) + mac);
                            BluetoothConnector connector = btController;
                            if (connector != null) {
                                Logger.debug(StringDecoder.decode(1039645160673070342L), StringDecoder.decode(1039645104838495494L) + mac);
                                connector.checkPaired(mac);
                            }
                            break;
                        }
                        // Command 10 stores the auto-reconnect setting from the bundle, false when
                        // the key is missing; command 11 reads it back and answers with event 276
                        // when true and 277 when false.
                        case 10: {
                            Context ctx = context;
                            boolean autoReconnect = bundle.getBoolean(StringDecoder.decode(1039555636374752518L), false);
                            Logger.debug(StringDecoder.decode(1039502782507207942L), StringDecoder.decode(1039502735262567686L));
                            Preference.storage.putBoolean(ctx, Preference.PrefKey.IsAutoReconnect, autoReconnect);
                            break;
                        }
                        case 11: {
                            Context ctx = context;
                            Logger.debug(StringDecoder.decode(1039502937126030598L), StringDecoder.decode(1039502889881390342L));
                            boolean autoReconnect = Preference.storage.getBoolean(ctx, Preference.PrefKey.IsAutoReconnect);
                            EventInfo info = new EventInfo();
                            if (autoReconnect) {
                                info.type = 276;
                            } else {
                                info.type = 277;
                            }
                            EventDispatcher.dispatch(info);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039555567655275782L), StringDecoder.decode(1039555486050897158L), e);
        }
    }

    /**
     * Log name for a bundle command: the handled commands plus 12 and 13 have names, others keep
     * the default, and the number is appended in hex. Example: 32 appends 20 and 48 appends 30.
     */
    public final String bundleKeyName(int index) {
        String key = StringDecoder.decode(1039542850257112326L);
        try {
            switch (index) {
                case 0:
                    key = StringDecoder.decode(1039542845962145030L);
                    break;
                case 1:
                    key = StringDecoder.decode(1039542824487308550L);
                    break;
                case 2:
                    key = StringDecoder.decode(1039542674163453190L);
                    break;
                case 3:
                    key = StringDecoder.decode(1039542605443976454L);
                    break;
                case 4:
                    key = StringDecoder.decode(1039542523839597830L);
                    break;
                case 32:
                    key = StringDecoder.decode(1039542734292995334L);
                    break;
                case 48:
                    key = StringDecoder.decode(1039541587536727302L);
                    break;
                case 6:
                    key = StringDecoder.decode(1039542485184892166L);
                    break;
                case 7:
                    key = StringDecoder.decode(1039542373515742470L);
                    break;
                case 8:
                    key = StringDecoder.decode(1039542231781821702L);
                    break;
                case 9:
                    key = StringDecoder.decode(1039542094342868230L);
                    break;
                case 10:
                    key = StringDecoder.decode(1039542025623391494L);
                    break;
                case 11:
                    key = StringDecoder.decode(1039541913954241798L);
                    break;
                case 12:
                    key = StringDecoder.decode(1039541806580059398L);
                    break;
                case 13:
                    key = StringDecoder.decode(1039541703500844294L);
                    break;
                default:
                    break;
            }
            key = key + StringDecoder.decode(1039541488752479494L) + Integer.toHexString(index) + StringDecoder.decode(1039541471572610310L);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039541462982675718L), StringDecoder.decode(1039541381378297094L), e);
        }
        return key;
    }

    /**
     * Sets up the instance and must run before any member that uses the threads, connector or
     * coordinator. Steps run in dependency order: context first, both threads and handlers before
     * the receiver that posts to them, connectionInfo before the connector that reports into
     * btListener, and the coordinator's listener before NSD packets can be routed. Event 1 is sent
     * last; a failure midway is only logged and leaves later fields unset.
     */
    public final void init(Context context) {
        Logger.debug(StringDecoder.decode(1039560128910544134L), StringDecoder.decode(1039560047306165510L));
        try {
            this.context = context;
            this.ioThread = new HandlerThread(StringDecoder.decode(1039560012946427142L));
            this.ioThread.start();
            this.ioHandler = new Handler(this.ioThread.getLooper());
            // Priority -8 is higher than the IO thread's default of 0 on Android's scale, where
            // lower numbers run first.
            this.eventThread = new HandlerThread(StringDecoder.decode(1039559965701786886L), -8);
            this.eventThread.start();
            this.eventHandler = new Handler(this.eventThread.getLooper());
            this.connectionInfo = new BtConnectionInformation();
            this.btController = new BluetoothConnector();
            this.btController.initialize(this.context, this.btListener);
            coordinator = NsdTransferManager.getInstance(this.context);
            coordinator.listener = this.nsdListener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(1039559854032637190L));
            filter.addAction(AccountApi.ACTION_RELAY_CHANNEL);
            filter.addAction(StringDecoder.decode(1039559463190613254L));
            // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot deliver broadcasts to
            // this receiver.
            this.context.registerReceiver(this.bluetoothReceiver, filter, 4);
            // Shared statics are reset here so a fresh init does not inherit remote state from a
            // previous session.
            deviceStatus = new DeviceStatusReport();
            isRemoteEnabled = false;
            connectedDeviceName = StringDecoder.decode(1039559158247935238L);
            remoteDeviceInfo = StringDecoder.decode(1039559153952967942L);
            EventInfo event = new EventInfo();
            event.type = 1;
            EventDispatcher.dispatch(event);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039559149658000646L), StringDecoder.decode(1039559068053622022L), e);
        }
    }

    // Whether the notification listener service is currently running.
    public final boolean isNotificationEnabled() {
        // Reports whether NLService appears among running services; the list is asked for with
        // Integer.MAX_VALUE entries, and a SecurityException while listing is logged and gives
        // false.
        boolean isEnabled = false;
        try {
            Iterator<ActivityManager.RunningServiceInfo> it = this.context.getSystemService(ActivityManager.class)
                    .getRunningServices(Integer.MAX_VALUE).iterator();
            while (it.hasNext()) {
                if (NLService.class.getName().equals(it.next().service.getClassName())) {
                    isEnabled = true;
                    break;
                }
            }
        } catch (SecurityException e) {
            Logger.error(StringDecoder.decode(1039551873983401222L), StringDecoder.decode(1039551792379022598L), e);
        }
        String tag = StringDecoder.decode(1039551667824971014L);
        Logger.logFlag(1039551586220592390L, new StringBuilder(), isEnabled, tag);
        return isEnabled;
    }

    /**
     * Tears down in reverse of init: resets each channel, closes the Bluetooth connection for
     * channel 1, empties the list, marks the link down, tells the coordinator to leave with code
     * 6, unregisters the receiver, destroys the connector and stops both threads. An exception
     * stops the remaining steps.
     */
    public final void release() {
        Logger.debug(StringDecoder.decode(1039558990744210694L), StringDecoder.decode(1039558909139832070L));
        try {
            synchronized (transferLock) {
                // Walks the list from the end, and the list is cleared in one step after the loop
                // rather than by removing entries during it.
                for (int i = transferManagers.size() - 1; i >= 0; i--) {
                    if (transferManagers.get(i) != null) {
                        TransferManager transferManager = (TransferManager) transferManagers.get(i);
                        int transferId = transferManager.transferId;
                        transferManager.reset();
                        if (transferId == 1) {
                            BluetoothConnector connector = btController;
                            if (connector != null) {
                                connector.closeConnection();
                            }
                        }
                    }
                }
                transferManagers.clear();
            }
            isConnected = false;
            Intent intent = new Intent();
            String coordinatorAction = CoordinatorBackgroundService.ACTION_COORDINATOR;
            intent.setAction(coordinatorAction);
            intent.putExtra(coordinatorAction, 6);
            this.context.sendBroadcast(intent);
            this.context.unregisterReceiver(this.bluetoothReceiver);
            BluetoothConnector connector = this.btController;
            // btController is set to null so later callbacks and commands skip the connector.
            if (connector != null) {
                connector.destroy();
                this.btController = null;
            }
            // quit drops tasks still queued, and posts to these handlers afterwards do not run.
            HandlerThread event = this.eventThread;
            if (event != null) {
                event.quit();
            }
            HandlerThread io = this.ioThread;
            if (io != null) {
                io.quit();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039558866190159110L), StringDecoder.decode(1039558784585780486L), e);
        }
    }

    /**
     * Runs one received broadcast on the IO thread. It handles two actions and ignores any other;
     * an intent with no action throws and the catch logs it.
     */
    public final class IntentHandler implements Runnable {
        public Intent intent;

        public IntentHandler(Intent intent) {
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                if (intent.getAction().equals(StringDecoder.decode(1039562297869028614L))) {
                    // The remote-enable flag defaults to false when absent and the info string may
                    // be null; event 3841 is sent after both statics are updated, so listeners see
                    // the new values.
                    isRemoteEnabled = intent.getBooleanExtra(StringDecoder.decode(1039562065940794630L), false);
                    remoteDeviceInfo = intent.getStringExtra(StringDecoder.decode(1039562014401187078L));
                    Logger.debug(StringDecoder.decode(1039561971451514118L), StringDecoder.decode(1039561889847135494L) + isRemoteEnabled + StringDecoder.decode(1039561567724588294L) + remoteDeviceInfo);
                    EventInfo event = new EventInfo();
                    event.type = 3841;
                    EventDispatcher.dispatch(event);
                } else if (intent.getAction().equals(AccountApi.ACTION_RELAY_CHANNEL)) {
                    // A relay intent starts an NSD web socket task only when its boolean is true
                    // and both the common bundle and the channel name are present; the NSD bundle
                    // may be null and is passed on as is. Missing extras make getExtras return
                    // null, which throws and is caught.
                    Bundle intentBundle = intent.getExtras();
                    boolean forSpecificService = intentBundle.getBoolean(StringDecoder.decode(1039561146817793286L), false);
                    String channelName = intentBundle.getString(StringDecoder.decode(1039561069508381958L));
                    Bundle nsdBundle = intentBundle.getBundle(StringDecoder.decode(1039561035148643590L));
                    Bundle commonBundle = intentBundle.getBundle(StringDecoder.decode(1039560987904003334L));
                    Logger.debug(StringDecoder.decode(1039560902004657414L), StringDecoder.decode(1039560820400278790L) + commonBundle + StringDecoder.decode(1039560455328058630L) + nsdBundle + StringDecoder.decode(1039560386608581894L) + channelName);
                    if (forSpecificService && commonBundle != null && channelName != null) {
                        coordinator.createNsdWebSocketTask(channelName, commonBundle, nsdBundle);
                    }
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039560330774007046L), StringDecoder.decode(1039560249169628422L), e);
            }
        }
    }

    /**
     * Carries one received packet from either transport to the event thread and acts on it by
     * function type and sub type. A branch either dispatches an EventInfo to that type's callback,
     * posts a CommonBusEvent on the EventBus, broadcasts to another component, changes audio
     * state, or replies through sendPacket.
     */
    public final class PacketHandler implements Runnable {
        public byte mainFunType;
        public byte subFunType;
        public byte[] data;
        public String targetDeviceName;
        public Bundle bundle;

        /**
         * Copies the packet's fields and bundle when the receiving thread posts it, so run works
         * only on these copies.
         */
        public PacketHandler(PacketInfo packet) {
            this.mainFunType = packet.funType;
            this.subFunType = packet.funSubType;
            this.data = packet.data;
            this.targetDeviceName = packet.targetDeviceName;
            this.bundle = packet.getBundle();
        }

        @Override
        public final void run() {
            // Both names are built before the switch, so every packet is traced once even if its
            // branch throws.
            Logger.debug(StringDecoder.decode(1039570110414540038L), StringDecoder.decode(1039570028810161414L) + BtSyncService.funTypeName(mainFunType) + StringDecoder.decode(1039569861306436870L) + BtSyncService.funSubTypeName(mainFunType, subFunType));
            try {
                switch (mainFunType) {
                    // Only sub type 4 is handled: the remote side ended the link. It mirrors
                    // command 32 but stores the device as not disconnected by this phone's user,
                    // so a later bind request from it is not answered with 3 in onResult.
                    case 1: {
                        if (subFunType != 4) {
                            return;
                        }
                        EventInfo event = new EventInfo();
                        isConnected = false;
                        Intent intentCoordinator1 = new Intent();
                        String coordinatorAction = CoordinatorBackgroundService.ACTION_COORDINATOR;
                        intentCoordinator1.setAction(coordinatorAction);
                        intentCoordinator1.putExtra(coordinatorAction, 6);
                        BtSyncService.this.context.sendBroadcast(intentCoordinator1);
                        event.type = 2;
                        // The pairing is read before connectionInfo.reset, so event 2 and the
                        // stored entry use the data from before the reset.
                        PairedDevice bondedDevice = BtSyncService.this.connectionInfo.getPairedDeviceInfo();
                        BtSyncService.this.connectionInfo.reset();
                        if (bondedDevice != null) {
                            bondedDevice.isLastConnected = false;
                            bondedDevice.isDisconnectedByPhoneEndUser = false;
                            Preference.updatePairedDevice(BtSyncService.this.context, bondedDevice);
                            event.data = bondedDevice;
                            Logger.debug(StringDecoder.decode(1039569796881927430L), StringDecoder.decode(1039569715277548806L) + bondedDevice.remoteMacAddress + StringDecoder.decode(1039569522004020486L) + bondedDevice.name);
                        }
                        EventDispatcher.dispatch(event);
                        // Connection state in preferences is reset only after event 2 has gone
                        // out.
                        Preference.resetConnectionState(BtSyncService.this.context);
                        return;
                    }
                    // Function 2 maps sub types 1 to 6 to events 2051 to 2065 with the raw payload
                    // attached; unknown sub types return without dispatching.
                    case 2: {
                        EventInfo event = new EventInfo();
                        switch (subFunType) {
                            case 1:
                                event.type = 2051;
                                break;
                            case 2:
                                event.type = 2053;
                                break;
                            case 3:
                                // For sub types 3 and 4 the first payload byte picks the event:
                                // sub type 3 with byte 2 gives 2054, sub type 4 with byte 1 gives
                                // 2057, and any other byte keeps EventInfo's initial type. An
                                // empty payload throws here and the outer catch drops the packet.
                                if (data[0] == 1) {
                                    event.type = 2056;
                                } else if (data[0] == 2) {
                                    event.type = 2054;
                                }
                                break;
                            case 4:
                                if (data[0] == 1) {
                                    event.type = 2057;
                                } else if (data[0] == 2) {
                                    event.type = 2055;
                                }
                                break;
                            case 5:
                                event.type = 2064;
                                break;
                            case 6:
                                event.type = 2065;
                                break;
                            default:
                                return;
                        }
                        event.data = data;
                        BtSyncService.dispatchEvent(mainFunType, event);
                        return;
                    }
                    // Function 3 handles sub types 1 and 9 itself and dispatches events 2561,
                    // 2563, 2564 and 2568 for sub types 2, 5, 6 and 8, with the payload on all but
                    // 2561; other sub types are ignored.
                    case 3: {
                        EventInfo event = new EventInfo();
                        switch (subFunType) {
                            case 1: {
                                Logger.verbose(StringDecoder.decode(1039569509119118598L), StringDecoder.decode(1039569427514739974L));
                                // The running monitor service takes the request (command 1); without it sub
                                // type 1 is answered with function 3, sub type 3, payload {1, 2}, as
                                // function 12, sub type 3 is.
                                if (BackgroundMonitorService.isRunning) {
                                    Intent intent = new Intent(BackgroundMonitorService.ACTION_MONITOR);
                                    intent.putExtra(BackgroundMonitorService.ACTION_MONITOR, 1);
                                    BtSyncService.this.context.sendBroadcast(intent);
                                    return;
                                }
                                byte[] passOperation = {1, 2};
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, passOperation));
                                return;
                            }
                            case 2:
                                event.type = 2561;
                                BtSyncService.dispatchEvent(mainFunType, event);
                                return;
                            case 5:
                                event.type = 2563;
                                event.data = data;
                                BtSyncService.dispatchEvent(mainFunType, event);
                                return;
                            case 6:
                                event.type = 2564;
                                event.data = data;
                                BtSyncService.dispatchEvent(mainFunType, event);
                                return;
                            case 8:
                                event.type = 2568;
                                event.data = data;
                                BtSyncService.dispatchEvent(mainFunType, event);
                                return;
                            case 9: {
                                // Sub type 9 opens TransparentActivity with the IME picker
                                // command.
                                Intent intent = new Intent(BtSyncService.this.context, TransparentActivity.class);
                                intent.putExtra(EXTRA_IME_COMMAND, IME_PICKER);
                                // startActivity needs NEW_TASK when called from a non-activity
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BtSyncService.this.context.startActivity(intent);
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    // Function 4: sub types 1 and 2 become a CommonBusEvent on the default
                    // EventBus carrying function type 4 and the sub type as action; sub type 3
                    // dispatches event 2307 with the payload.
                    case 4: {
                        EventInfo event = new EventInfo();
                        switch (subFunType) {
                            case 1:
                                Logger.verbose(StringDecoder.decode(1039569040967683334L), StringDecoder.decode(1039568959363304710L));
                                // Falls through: open (1) and close (2) both go to the coordinator.
                            case 2: {
                                Bundle eventBundle = new Bundle();
                                eventBundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 4);
                                eventBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, subFunType);
                                EventBus.getDefault().post(new CommonBusEvent(BtSyncService.this.context, eventBundle));
                                return;
                            }
                            case 3:
                                event.type = 2307;
                                event.data = data;
                                BtSyncService.dispatchEvent(mainFunType, event);
                                return;
                            default:
                                return;
                        }
                    }
                    // Function 5: sub type 1 parses the payload into a notification command for
                    // NLService, and sub type 2 sends NLService command 3 with no payload.
                    case 5:
                        if (subFunType == 1) {
                            handleNotificationCommand();
                        } else if (subFunType == 2) {
                            Intent intent = new Intent();
                            String commandAction = NLService.ACTION_COMMAND;
                            intent.setAction(commandAction);
                            intent.putExtra(commandAction, 3);
                            BtSyncService.this.context.sendBroadcast(intent);
                        }
                        return;
                    case 6:
                        switch (subFunType) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                // Example: sub type 3 sends monitor command 8.
                                String monitorAction = BackgroundMonitorService.ACTION_MONITOR;
                                Intent intent = new Intent(monitorAction);
                                // Sub types 1..5 map to monitor commands 6..10.
                                intent.putExtra(monitorAction, subFunType + 5);
                                BtSyncService.this.context.sendBroadcast(intent);
                                return;
                            }
                            // Sub type 6 sets protocolVersion from the JSON payload; bad JSON or a
                            // missing key is logged and keeps the previous value.
                            case 6: {
                                String jsonString = new String(data, 0, data.length);
                                try {
                                    protocolVersion = new JSONObject(jsonString).getInt(StringDecoder.decode(1039564977928621318L));
                                } catch (Exception e) {
                                    Logger.error(StringDecoder.decode(1039564896324242694L), StringDecoder.decode(1039564814719864070L), e);
                                }
                                return;
                            }
                            // Sub type 7 reads one boolean from the JSON payload and sends one of
                            // two fixed broadcasts; bad JSON or a missing key throws to the outer
                            // catch and nothing is sent.
                            case 7: {
                                String jsonString = new String(data, 0, data.length);
                                if (new JSONObject(jsonString).getBoolean(StringDecoder.decode(1039565540569337094L))) {
                                    Intent intent = new Intent(StringDecoder.decode(1039565497619664134L));
                                    intent.putExtra(StringDecoder.decode(1039565377360579846L), StringDecoder.decode(1039565330115939590L));
                                    BtSyncService.this.context.sendBroadcast(intent);
                                    return;
                                }
                                Intent intent = new Intent(StringDecoder.decode(1039565239921626374L));
                                intent.putExtra(StringDecoder.decode(1039565119662542086L), StringDecoder.decode(1039565072417901830L));
                                BtSyncService.this.context.sendBroadcast(intent);
                                return;
                            }
                            default:
                                return;
                        }
                    // Functions 7, 8 and 9 only dispatch events: 7/1 gives 2818, 8/1 and 8/3 give
                    // 3073 and 3074, 9/1 gives 3329 without payload and 9/5 gives 3330 with it;
                    // other sub types are ignored.
                    case 7:
                        if (subFunType == 1) {
                            EventInfo event = new EventInfo();
                            event.type = 2818;
                            event.data = data;
                            BtSyncService.dispatchEvent(mainFunType, event);
                        }
                        return;
                    case 8: {
                        if (subFunType == 1) {
                            EventInfo event = new EventInfo();
                            event.type = 3073;
                            event.data = data;
                            BtSyncService.dispatchEvent(mainFunType, event);
                        } else if (subFunType == 3) {
                            EventInfo event = new EventInfo();
                            event.type = 3074;
                            event.data = data;
                            BtSyncService.dispatchEvent(mainFunType, event);
                        }
                        return;
                    }
                    case 9: {
                        if (subFunType == 1) {
                            EventInfo event = new EventInfo();
                            event.type = 3329;
                            BtSyncService.dispatchEvent(mainFunType, event);
                        } else if (subFunType == 5) {
                            EventInfo event = new EventInfo();
                            event.type = 3330;
                            event.data = data;
                            BtSyncService.dispatchEvent(mainFunType, event);
                        }
                        return;
                    }
                    // Function 10 drives Bluetooth SCO audio: sub type 5 starts it, 6 stops it and
                    // 7 reports whether it is on.
                    case 10: {
                        AudioManager audioManager = BtSyncService.this.context.getSystemService(AudioManager.class);
                        switch (subFunType) {
                            case 5: {
                                String model = Build.MODEL;
                                // Audio mode 1 is MODE_RINGTONE and 3 is MODE_IN_COMMUNICATION.
                                // The model matched by the first constant, compared upper-cased,
                                // starts SCO in mode 1 and all others in mode 3; for the model
                                // matched by the second constant, mode 3 is set again after
                                // startBluetoothSco.
                                if (model.toUpperCase().equals(StringDecoder.decode(1039564539841957126L))) {
                                    audioManager.setMode(1);
                                } else {
                                    audioManager.setMode(3);
                                }
                                audioManager.setBluetoothScoOn(true);
                                audioManager.startBluetoothSco();
                                if (model.toUpperCase().equals(StringDecoder.decode(1039564492597316870L))) {
                                    audioManager.setMode(3);
                                }
                                return;
                            }
                            case 6:
                                // Stop reverses start: SCO is stopped and switched off before the
                                // mode returns to 0, MODE_NORMAL.
                                audioManager.stopBluetoothSco();
                                audioManager.setBluetoothScoOn(false);
                                audioManager.setMode(0);
                                return;
                            case 7: {
                                // The on flag, 1 or 0, goes back as a 4-byte int under the same
                                // function and sub type, in ByteUtil's byte order.
                                int isScoOn = audioManager.isBluetoothScoOn() ? 1 : 0;
                                byte[] isScoOnResult = new byte[4];
                                System.arraycopy(ByteUtil.intToBytes(isScoOn), 0, isScoOnResult, 0, 4);
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 10, (byte) 7, isScoOnResult));
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    // Function 12 answers status queries under the same function and sub type: 1
                    // sends the level as 4 bytes, and 2, 5 and 6 send one byte, 1 when the check
                    // is true and 2 when it is false.
                    case 12:
                        switch (subFunType) {
                            case 1: {
                                int level = SystemStatus.getLevel(BtSyncService.this.context);
                                byte[] result = new byte[4];
                                System.arraycopy(ByteUtil.intToBytes(level), 0, result, 0, 4);
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 12, (byte) 1, result));
                                return;
                            }
                            case 2: {
                                byte[] result = new byte[1];
                                if (SystemStatus.isEnabled(BtSyncService.this.context, true)) {
                                    result[0] = 1;
                                } else {
                                    result[0] = 2;
                                }
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 12, (byte) 2, result));
                                return;
                            }
                            // Sub type 3 is answered as function 3, sub type 3 with payload {1,
                            // 2}, the same reply function 3, sub type 1 sends when the monitor
                            // service is not running.
                            case 3: {
                                Logger.verbose(StringDecoder.decode(1039564445352676614L), StringDecoder.decode(1039564363748297990L));
                                byte[] passOperation = {1, 2};
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, passOperation));
                                return;
                            }
                            // Sub type 4 makes the request and always answers 2, whatever the
                            // request does.
                            case 4: {
                                byte[] result = new byte[1];
                                SystemStatus.request(BtSyncService.this.context);
                                result[0] = 2;
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 12, (byte) 4, result));
                                return;
                            }
                            case 5: {
                                byte[] result = new byte[1];
                                if (SystemStatus.isActive(BtSyncService.this.context)) {
                                    result[0] = 1;
                                } else {
                                    result[0] = 2;
                                }
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 12, (byte) 5, result));
                                return;
                            }
                            case 6: {
                                byte[] result = new byte[1];
                                if (SystemStatus.isAvailable(BtSyncService.this.context)) {
                                    result[0] = 1;
                                } else {
                                    result[0] = 2;
                                }
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 12, (byte) 6, result));
                                return;
                            }
                            default:
                                return;
                        }
                    // Function 13, sub type 1 dispatches event 3585 only while mirroring is
                    // active; otherwise the packet is dropped.
                    case 13:
                        if (subFunType == 1 && BackgroundMonitorService.isMirroring()) {
                            EventInfo event = new EventInfo();
                            event.type = 3585;
                            event.data = data;
                            BtSyncService.dispatchEvent(mainFunType, event);
                        }
                        return;
                    // Function 15 becomes a CommonBusEvent with the sub type as action. Sub type 1
                    // adds the sender's name, two ints from the JSON payload, and address, device
                    // type and platform from the packet's bundle. If the payload is not JSON,
                    // lacks a key, or the packet has no bundle, the inner catch logs it and the
                    // event is still posted with the keys set before the failure.
                    case 15: {
                        Bundle eventBundle = new Bundle();
                        eventBundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 15);
                        eventBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, subFunType);
                        if (subFunType == 1) {
                            eventBundle.putString(KEY_CAM_DEVICE_NAME, targetDeviceName);
                            try {
                                String jsonString = new String(data, 0, data.length);
                                JSONObject jsonObject = new JSONObject(jsonString);
                                int width = jsonObject.getInt(StringDecoder.decode(1039563934251568390L));
                                int height = jsonObject.getInt(StringDecoder.decode(1039563844057255174L));
                                eventBundle.putInt(KEY_CAM_BANDWIDTH, width);
                                eventBundle.putString(KEY_CAM_IP, bundle.getString("targetSocketIp"));
                                eventBundle.putInt(KEY_CAM_PORT, height);
                                eventBundle.putInt(KEY_CAM_DEVICE_TYPE, bundle.getInt("targetDeviceType"));
                                eventBundle.putInt(KEY_CAM_PLATFORM, bundle.getInt("targetDevicePlatform"));
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(1039562967883926790L), StringDecoder.decode(1039562886279548166L), e);
                            }
                        }
                        EventBus.getDefault().post(new CommonBusEvent(BtSyncService.this.context, eventBundle));
                        return;
                    }
                    // Function 99, sub type 1 only logs the payload as UTF-8 text.
                    case 99:
                        if (subFunType == 1) {
                            String testStr = new String(data, StandardCharsets.UTF_8);
                            Logger.verbose(StringDecoder.decode(1039562727365758214L), StringDecoder.decode(1039562645761379590L) + testStr);
                        }
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039562542682164486L), StringDecoder.decode(1039562461077785862L), e);
            }
        }

        // Forwards a notification command from the remote side to the notification service.
        private void handleNotificationCommand() throws Exception {
            // The payload is JSON with one string field that holds a second JSON object, whose int
            // field picks the command. If either parse fails infoType stays 0 and nothing is
            // broadcast, so jsonObject is always set when the type is 2, 4, 5 or 6.
            JSONObject jsonObject = null;
            int infoType = 0;
            String value = null;
            try {
                String jsonString = new String(data, 0, data.length);
                Logger.debug(StringDecoder.decode(1039568585701149958L), StringDecoder.decode(1039568504096771334L) + jsonString);
                String jsonInfo = new JSONObject(jsonString).getString(StringDecoder.decode(1039568280758471942L));
                Logger.debug(StringDecoder.decode(1039568259283635462L), StringDecoder.decode(1039568177679256838L) + jsonInfo);
                jsonObject = new JSONObject(jsonInfo);
                infoType = jsonObject.getInt(StringDecoder.decode(1039568023060434182L));
            } catch (JSONException e) {
                Logger.error(StringDecoder.decode(1039567924276186374L), StringDecoder.decode(1039567842671807750L), e);
            }
            Intent intent = new Intent();
            intent.setAction(NLService.ACTION_COMMAND);
            // Types 2 and 4 forward one string as NLService command 2 or 4; a missing field is
            // logged and the extra is sent as null.
            if (infoType == 2) {
                try {
                    value = jsonObject.getString(StringDecoder.decode(1039567645103312134L));
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(1039567576383835398L), StringDecoder.decode(1039567494779456774L), e);
                }
                intent.putExtra(NLService.ACTION_COMMAND, 2);
                intent.putExtra(StringDecoder.decode(1039567310095863046L), value);
                BtSyncService.this.context.sendBroadcast(intent);
                return;
            }
            if (infoType == 4) {
                try {
                    value = jsonObject.getString(StringDecoder.decode(1039567241376386310L));
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(1039567189836778758L), StringDecoder.decode(1039567108232400134L), e);
                }
                intent.putExtra(NLService.ACTION_COMMAND, 4);
                intent.putExtra(StringDecoder.decode(1039566923548806406L), value);
                BtSyncService.this.context.sendBroadcast(intent);
                return;
            }
            // Type 5 reads three strings in order; a missing one stops the reads there, so it and
            // any later ones are sent as null while earlier ones keep their values.
            if (infoType == 5) {
                String firstValue = null;
                String secondValue = null;
                try {
                    firstValue = jsonObject.getString(StringDecoder.decode(1039566872009198854L));
                    secondValue = jsonObject.getString(StringDecoder.decode(1039566816174624006L));
                    value = jsonObject.getString(StringDecoder.decode(1039566781814885638L));
                } catch (JSONException e) {
                    Logger.error(StringDecoder.decode(1039566713095408902L), StringDecoder.decode(1039566631491030278L), e);
                }
                intent.putExtra(NLService.ACTION_COMMAND, 5);
                intent.putExtra(StringDecoder.decode(1039566446807436550L), value);
                intent.putExtra(StringDecoder.decode(1039566378087959814L), firstValue);
                intent.putExtra(StringDecoder.decode(1039566322253384966L), secondValue);
                BtSyncService.this.context.sendBroadcast(intent);
                return;
            }
            // Any type other than 2, 4, 5 and 6 is ignored.
            if (infoType != 6) {
                return;
            }
            // Type 6 reads four strings under the same stop-at-first-missing rule and sends them
            // as NLService command 6.
            String action = null;
            String album = null;
            String title = null;
            String song = null;
            try {
                action = jsonObject.getString(StringDecoder.decode(1039566287893646598L));
                album = jsonObject.getString(StringDecoder.decode(1039566236354039046L));
                title = jsonObject.getString(StringDecoder.decode(1039566171929529606L));
                song = jsonObject.getString(StringDecoder.decode(1039566103210052870L));
            } catch (JSONException e) {
                Logger.error(StringDecoder.decode(1039566047375478022L), StringDecoder.decode(1039565965771099398L), e);
            }
            intent.putExtra(NLService.ACTION_COMMAND, 6);
            intent.putExtra(StringDecoder.decode(1039565781087505670L), action);
            intent.putExtra(StringDecoder.decode(1039565729547898118L), album);
            intent.putExtra(StringDecoder.decode(1039565665123388678L), title);
            intent.putExtra(StringDecoder.decode(1039565596403911942L), song);
            BtSyncService.this.context.sendBroadcast(intent);
        }
    }
}
