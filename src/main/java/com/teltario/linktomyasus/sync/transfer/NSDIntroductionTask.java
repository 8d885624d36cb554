/*
 * Runs one introduction handshake with a peer device over an NSD transfer channel. On the sending
 * side, sendIntroduction sends a JSON packet of type 14, subtype 1, carrying this device's
 * identity, platform, public key and connection mode, then starts a 60 s wait that reports
 * "NoResponse". On the receiving side, setTargetDevice and createRequestUI show a dialog or
 * notification. The user's accept or refuse comes back as a broadcast to the inner receiver, which
 * answers the peer with a type 14, subtype 2 status packet. A 15 s timer answers Busy if the user
 * never replies. One Timer and one registered receiver are shared across these paths, and
 * closeTask or cancelTask tear the prompt down.
 */
package com.teltario.linktomyasus.sync.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.view.WindowManager;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.BuildInfo;
import unnamed.ThirdPartyLoginManager;
import unnamed.Logger;
import unnamed.SharedCamInterface;
import unnamed.NotificationUtil;
import unnamed.NsdTransferManager;
import unnamed.AppConfig;

public final class NSDIntroductionTask {
    /**
     * The constructor appends the transfer type and task id to this tag, so log lines from several
     * tasks running at once can be told apart.
     */
    public String logTag = "NSDIntroductionTask";
    public Context context;
    public NSDIntroductionReceiver receiver;

    /**
     * Carried as the "NOTIFICATION_ID" extra in every broadcast this task sends or accepts, and
     * used to cancel its notification. It is the current time in milliseconds cast to int, so only
     * the low 32 bits survive, the value may be negative, and two tasks created in the same
     * millisecond get the same id.
     */
    public int notificationId;
    public String transferType;
    public TargetDeviceInfo targetDevice = new TargetDeviceInfo();
    public String notificationTitle = null;
    public String taskId;
    /**
     * Created lazily by sendIntroduction or createRequestUI and shared by both timer tasks. A
     * java.util.Timer cannot schedule anything after cancel(), and each TimerTask can be scheduled
     * only once.
     */
    public Timer responseTimer;
    public NSDTransferCallaBack callback;
    /**
     * Set by unregisterReceiver even when the unregister call itself threw.
     */
    public boolean unregistered = false;

    /**
     * The receiver listens for the first two actions. REQUEST_BUSY and CLOSE_NSD_TASK are only
     * broadcast by this task, each with the "NOTIFICATION_ID" extra.
     */
    public static final String REQUEST_ACCEPTED = "REQUEST_ACCEPTED";
    public static final String REQUEST_REFUSED = "REQUEST_REFUSED";
    public static final String REQUEST_BUSY = "REQUEST_BUSY";
    public static final String CLOSE_NSD_TASK = "CLOSE_NSD_TASK";

    /**
     * Both values are milliseconds: 15 s for the local user to answer the prompt, 60 s for the
     * sender to wait for the peer's reply.
     */
    private static final int RESPONSE_TIMEOUT = 15000;
    private static final int SENDER_WAIT_RESPONSE_TIMEOUT = 60000;

    /**
     * These codes match the StatusReasonType values one to one and are what reasonToString
     * switches on.
     */
    public static final int NSD_INTRODUCTION_BY_USER = 1;
    public static final int NSD_INTRODUCTION_OCCUPIED = 2;
    public static final int NSD_INTRODUCTION_NOTIFICATION_DISABLED = 3;
    public static final int NSD_INTRODUCTION_VERSION_NOT_MATCH = 4;

    /**
     * The value is written as the "status" field of reply packets: Accepted 1, Busy 2, Refused 3.
     */
    public enum StatusType {
        Unknown(0),
        Accepted(1),
        Busy(2),
        Refused(3),
        Occupied(4);
        public int value;
        StatusType(int value) {
            this.value = value;
            }
    }

    public enum StatusReasonType {
        Unknown(0),
        ByUser(1),
        Occupied(2),
        NotificationDisabled(3),
        VersionNotMatch(4);
        public int value;
        StatusReasonType(int value) {
            this.value = value;
            }
    }

    /**
     * The value is written as "directlyMode" and copied to targetDevice.directType;
     * sendIntroduction chooses Existing, BindCodeByUser or Account.
     */
    public enum DirectType {
        None(0),
        Existing(1),
        Account(2),
        USB(3),
        BindCodeByUser(4),
        MultiChannel(5);
        public int value;
        DirectType(int value) {
            this.value = value;
            }
    }

    public enum DirectServiceType {
        None(0),
        SharedCam(1),
        Mirror(2),
        Extend(3),
        Unify(4);        public int value;
        DirectServiceType(int value) {
            this.value = value;
            }
    }


    /**
     * Registers the receiver at once on its own HandlerThread, so onReceive runs off the main
     * thread. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The registration lasts
     * until unregisterReceiver runs.
     */
    public NSDIntroductionTask(Context context, String taskId, String transferType, NSDTransferCallaBack callback) {
        this.notificationId = (int) System.currentTimeMillis();
        Logger.info(logTag, "NSDIntroductionTask initial, taskId = " + taskId +
                ", transferType = " + transferType + ", mNotificationId = " + this.notificationId);

        this.context = context;
        this.transferType = transferType;
        this.callback = callback;
        logTag += ", " + this.transferType + ", " + taskId;

        this.taskId = taskId;

        HandlerThread handlerThread = new HandlerThread("NSDIntroductionTaskThread");
        handlerThread.start();

        this.receiver = new NSDIntroductionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REQUEST_ACCEPTED);
        filter.addAction(REQUEST_REFUSED);
        this.context.registerReceiver(this.receiver, filter, null, new Handler(handlerThread.getLooper()), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Handles the user's answer to the prompt that createRequestUI showed.
     */
    public final class NSDIntroductionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (intent == null) {
                    Logger.error(logTag, "NSDIntroductionReceiver onReceive failed: intent == null");
                    return;
                }

                String action = intent.getAction();
                if (action == null) {
                    Logger.error(logTag, "NSDIntroductionReceiver onReceive failed: action == null");
                    return;
                }

                // Several tasks may be registered at the same time, so broadcasts that carry
                // another task's id are ignored. A missing extra reads as 0 and matches only a
                // task whose id happens to be 0.
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                if (NSDIntroductionTask.this.notificationId != notificationId) {
                    Logger.debug(logTag, "NSDIntroductionReceiver notificationId not match");
                    return;
                }

                Logger.debug(logTag, "NSDIntroductionReceiver cancel notification = " + notificationId);
                // The notification and the timer are cleared before replying, so the 15 s busy
                // task cannot also fire and send Busy after the user answered. Cancelling the
                // Timer drops every task scheduled on it.
                NotificationUtil.cancelNotification(NSDIntroductionTask.this.context, notificationId);

                if (responseTimer != null) {
                    Logger.debug(logTag, "NSDIntroductionReceiver cancel timer");
                    responseTimer.cancel();
                }

                switch (action) {
                    case REQUEST_ACCEPTED :
                        Logger.debug(logTag, "NSDIntroductionReceiver send accepted to sender");
                        sendAccepted();
                        break;
                    case REQUEST_REFUSED :
                        Logger.debug(logTag, "NSDIntroductionReceiver send refused to sender");
                        sendRefused(StatusReasonType.ByUser.value);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.logException(logTag, "NSDIntroductionReceiver onReceive failed: ", e);
            }
        }
    }

    /**
     * Builds a log label from a reason code: reasonToString(3) gives "NotificationDisabled_3", and
     * any code outside 1..4 gives "Unknown_0".
     */
    public static String reasonToString(int reason) {
        String type = "Unknown_" + StatusReasonType.Unknown.value;
        switch (reason) {
            case NSD_INTRODUCTION_BY_USER :
                type =  "ByUser_" + NSD_INTRODUCTION_BY_USER;
                break;
            case NSD_INTRODUCTION_NOTIFICATION_DISABLED :
                type =  "NotificationDisabled_" + NSD_INTRODUCTION_NOTIFICATION_DISABLED;
                break;
            case NSD_INTRODUCTION_OCCUPIED :
                type =  "Occupied_" + NSD_INTRODUCTION_OCCUPIED;
                break;
            case NSD_INTRODUCTION_VERSION_NOT_MATCH :
                type =  "VersionNotMatch_" + NSD_INTRODUCTION_VERSION_NOT_MATCH;
                break;
        }
        return type;
    }

    /**
     * Runs on the Timer thread 15 s after createRequestUI if no answer arrived. It removes the
     * notification, broadcasts REQUEST_BUSY for this id so an open dialog can react, then replies
     * Busy to the peer.
     */
    public final TimerTask busyTimeoutTask = new TimerTask() {
        @Override
        public final void run() {
            Logger.warn(logTag, "Response timeout, cancel notification or dialog mNotificationId = " +
                    notificationId +  " and send busy to sender");
            NotificationUtil.cancelNotification(context, notificationId);
            if(callback != null) {
                Intent busy = new Intent(REQUEST_BUSY);
                busy.putExtra("NOTIFICATION_ID", notificationId);
                context.sendBroadcast(busy);
            }
            sendBusy();
        }
    };

    /**
     * On the sending side, fires 60 s after sendIntroduction if no reply cancelled the timer. It
     * reports "NoResponse" under the peer's name and finishes the task.
     */
    public final TimerTask senderWaitTask = new TimerTask() {
        @Override
        public final void run() {
            Logger.info(logTag, "mSenderWaitResponseTask timeout!, target device don't response request");

            if (callback != null) {
                callback.notifyError(targetDevice.deviceName, "NoResponse");
                callback.onFinished();
            }
        }
    };

    /**
     * Stores the peer and presets notificationTitle for the four listed transfer types, and only
     * when the peer has a name. Other types, such as "SharedCam", keep the previous title.
     * createRequestUI overwrites the title in every case it handles.
     */
    public final void setTargetDevice(TargetDeviceInfo target) {
        targetDevice = target;
        if (targetDevice.deviceName != null) {
            // UI custom description
            switch (transferType) {
                case "Mirror" :
                    notificationTitle = String.format(
                            context.getString(R.string.title_mirror_from),
                            targetDevice.deviceName);
                    break;
                case "Extender" :
                    notificationTitle = String.format(
                            context.getString(R.string.title_extend_to),
                            targetDevice.deviceName);
                    break;
                case "FileTransfer" :
                    notificationTitle = String.format(
                            context.getString(R.string.sync_15_34_39),
                            targetDevice.deviceName);
                    break;
                case "TextSharing" :
                    notificationTitle = String.format(
                            context.getString(R.string.sync_15_34_51),
                            targetDevice.deviceName);
                    break;
            }
        }


    }

    /**
     * Sender side. The bundle must not be null: the FileTransfer lookup or the getInt call would
     * throw, the catch block logs it, and no packet is sent and no timer is started.
     */
    public final void sendIntroduction(Bundle bundle) {
        Logger.debug(logTag, "sendIntroduction bundle: " + bundle);
        try {
            JSONObject introduction = new JSONObject();
            introduction.put("identifier", NsdTransferManager.getDeviceDisplayName(context));
            introduction.put("platform", String.valueOf(Constants.NSDPlatformType.Android.getType()));
            introduction.put("version", String.valueOf(Build.VERSION.SDK_INT));
            // Every packet this class builds declares protocol version 3.
            introduction.put("protocolVersion", 3);
            introduction.put("device", String.valueOf(context.getResources().getBoolean(R.bool.isTablet)
                    ? Constants.NSDDeviceType.Pad.getType() : Constants.NSDDeviceType.Mobile.getType()));

            // Loads the key pair stored under the "KEYSTORE_INTRO" alias and keeps both keys on
            // targetDevice. Only the public key goes out, Base64 encoded with DEFAULT flags, which
            // inserts line breaks.
            KeyStore keyStore = GeneralUtility.getKeyStore("KEYSTORE_INTRO");
            targetDevice.publicKey = keyStore.getCertificate("KEYSTORE_INTRO").getPublicKey();
            targetDevice.privateKey = (PrivateKey)keyStore.getKey("KEYSTORE_INTRO", null);
            introduction.put("publicBlob", new String(Base64.encode(targetDevice.publicKey.getEncoded(), android.util.Base64.DEFAULT)));

            if ("FileTransfer".equals(transferType)) {
                String sessionInfo = bundle.getString("FileTransferSessionInfo");
                // The session info is nested under a key of the same name. For example,
                // {"FileTransferSessionInfo":{"NumOfFiles":3}} gives numOfFiles 3.
                JSONObject info = new JSONObject(sessionInfo);
                info = info.getJSONObject("FileTransferSessionInfo");
                targetDevice.numOfFiles = info.getInt("NumOfFiles");

                introduction.put("numOfFiles", targetDevice.numOfFiles);
            }

            int fileTransferMode = bundle.getInt("SharedCamFileTransferMode", 1);
            boolean isBindCodeByUser = bundle.getBoolean("isBindCodeByUser", false);

            // Checked in order: mode 3 while shared camera is enabled gives Existing, then a user
            // bind code gives BindCodeByUser, then a linked account gives Account. If none holds,
            // "directlyMode" is left out and directType keeps its old value.
            if (fileTransferMode == 3 && SharedCamInterface.sharedCamEnabled) {
                introduction.put("directlyMode", DirectType.Existing.value);
                targetDevice.directType = DirectType.Existing.value;
            } else if (isBindCodeByUser) {
                introduction.put("directlyMode", DirectType.BindCodeByUser.value);
                targetDevice.directType = DirectType.BindCodeByUser.value;
            } else if (AppConfig.accountLinked) {
                introduction.put("directlyMode", DirectType.Account.value);
                targetDevice.directType = DirectType.Account.value;
            }

            // Subtype 1 marks the introduction; every reply built in this class uses subtype 2.
            PacketInfo packet = new PacketInfo(
                    false,
                    (byte) 14,
                    (byte) 1,
                    introduction.toString().getBytes(StandardCharsets.UTF_8));

            if (callback != null)
                callback.sendPacket(packet);

            // The wait is scheduled even when callback is null; senderWaitTask checks the callback
            // again when it fires.
            if (responseTimer == null) {
                responseTimer = new Timer();
            }
            Logger.info(logTag, "sendIntroduction start timer, sec: " + (int)(SENDER_WAIT_RESPONSE_TIMEOUT / 1000));
            responseTimer.schedule(senderWaitTask, SENDER_WAIT_RESPONSE_TIMEOUT);
        } catch (Exception e) {
            Logger.logException(logTag, "sendIntroduction failed: ", e);
        }
    }

    /**
     * Receiving side. Builds the prompt heading and text for the transfer type. For
     * "FileTransfer", a count above 1 selects the plural strings: with 3 files both format calls
     * take the sync_15_34_40 and sync_15_34_42 texts. An unlisted type leaves the text empty.
     */
    public final void createRequestUI() {
        try {
            Bundle bundle = new Bundle();
            String title="";
            boolean isSkip=false;
            switch (transferType) {
                case "FileTransfer":
                    bundle.putBoolean("isFileTransferIntro", true);
                    title = String.format(
                            context.getString(targetDevice.numOfFiles > 1 ? R.string.sync_15_34_40 : R.string.sync_17_35_11),
                            targetDevice.deviceName);
                    String message = String.format(
                            context.getString(targetDevice.numOfFiles > 1 ? R.string.sync_15_34_42 : R.string.sync_17_40_03),
                            targetDevice.deviceName,
                            targetDevice.numOfFiles);
                    // notificationTitle takes the heading and the local title variable is reused
                    // for the body text; the same swap happens in every case.
                    notificationTitle = title;
                    title = message;
                    break;
                case "TextSharing":
                    bundle.putBoolean("isTextSharingIntro", true);
                    title = String.format(
                            context.getString(R.string.sync_15_34_52),
                            targetDevice.deviceName);
                    String notify = String.format(
                            context.getString(R.string.sync_15_34_53),
                            targetDevice.deviceName);
                    notificationTitle = title;
                    title = notify;
                    break;
                case "Mirror":
                    title = String.format(
                            context.getString(R.string.sync_15_34_54),
                            targetDevice.deviceName);
                    String content = String.format(
                            context.getString(R.string.sync_15_34_55),
                            targetDevice.deviceName);
                    // Mirror, Extender and SharedCam requests are refused as Occupied while
                    // mirroring, screen extend or shared camera is already active.
                    isSkip = BackgroundMonitorService.mirroringActive || BuildInfo.screenExtendEnabled || SharedCamInterface.sharedCamEnabled;
                    notificationTitle = title;
                    title = content;
                    break;
                case "Extender":
                    title = String.format(
                            context.getString(R.string.sync_15_34_59),
                            targetDevice.deviceName);
                    String content2 = String.format(
                            context.getString(R.string.sync_15_34_60),
                            targetDevice.deviceName);
                    isSkip = BackgroundMonitorService.mirroringActive || BuildInfo.screenExtendEnabled || SharedCamInterface.sharedCamEnabled;
                    notificationTitle = title;
                    title = content2;
                    break;
                case "SharedCam":
                    title = String.format(
                            context.getString(R.string.sync_17_42_12),
                            targetDevice.deviceName!=null ? targetDevice.deviceName : "");
                    String content3 = String.format(
                            context.getString(R.string.sync_17_42_13),
                            targetDevice.deviceName);
                    isSkip = BackgroundMonitorService.mirroringActive || BuildInfo.screenExtendEnabled || SharedCamInterface.sharedCamEnabled;
                    notificationTitle = title;
                    title = content3;
                    bundle.putBoolean("isSharedCamIntro", true);
                    break;
            }

            boolean isInForeground = App.inForeground;

            Intent intent = new Intent(context, TransparentDialogActivity.class);
            bundle.putInt("NOTIFICATION_ID", notificationId);
            bundle.putString("notificationTitle", notificationTitle);
            bundle.putString("notificationText", title);
            intent.putExtra("INTRODUCTION_NSD_BUNDLE", bundle);

            // In the foreground the dialog activity opens directly. In the background a
            // notification is posted, or the request is refused with NotificationDisabled if
            // notifications are off. The busy timer is scheduled in all three cases, including
            // right after that refusal.
            if (!isSkip) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(isInForeground) {
                    context.startActivity(intent);
                }
                else {
                    if(GeneralUtility.isNotificationEnabled(context)) {
                        NotificationUtil.showNotification(context, notificationId, notificationTitle, title, intent);
                    } else{
                        sendRefused(StatusReasonType.NotificationDisabled.value);
                    }
                }
                if (responseTimer == null) {
                    responseTimer = new Timer();
                }
                Logger.debug(logTag, "createRequestUI start timer");
                responseTimer.schedule(busyTimeoutTask, RESPONSE_TIMEOUT);
            } else {
                Logger.warn(logTag, "Screen mirror/extender/sharedCam already enable, return refused"
                        + ", isScreenMirroringEnabled = " + BackgroundMonitorService.mirroringActive
                        + ", isScreenExtendEnabled = " + BuildInfo.screenExtendEnabled
                        + ", isSharedCamEnable = " + SharedCamInterface.sharedCamEnabled);
                // The Occupied refusal goes out immediately, and no timer is started.
                sendRefused(StatusReasonType.Occupied.value);
            }
        } catch (Exception e) {
            Logger.logException(logTag, "createRequestUI failed:", e);
        }
    }

    /**
     * Unregisters, removes the notification and broadcasts CLOSE_NSD_TASK with this id so a dialog
     * for this task can close. It does not cancel the timer; cancelTask does that first.
     */
    public final void closeTask(String msg) {
        Logger.warn(logTag, "closeTask unregisterReceiver, remove notification and close dialog, closeReason = " + msg);
        this.unregisterReceiver();
        NotificationUtil.cancelNotification(this.context, this.notificationId);
        Intent intent = new Intent(CLOSE_NSD_TASK);
        intent.putExtra("NOTIFICATION_ID", this.notificationId);
        context.sendBroadcast(intent);
    }

    /**
     * Repeat calls are harmless because the receiver field is nulled after the first success.
     * Failures are only logged.
     */
    public final void unregisterReceiver() {
        Logger.debug(logTag, "unregisterReceiver");
        try {
            if(this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            Logger.logException(logTag, "unregisterReceiver failed: ", e);
        }
        unregistered = true;
    }

    /**
     * Drops a pending introduction: stops the reply timer and closes its prompt.
     */
    public final void cancelTask() {
        if (responseTimer != null) {
            responseTimer.cancel();
        }
        closeTask("cancelTask");
    }

    /**
     * The reply reports the display's real size in pixels. The receiver's onAccepted runs before
     * the packet is sent. With no callback, nothing is sent and the receiver stays registered.
     */
    public final void sendAccepted() {
        Logger.debug(logTag, "sendAccepted");
        try {
            JSONObject data = new JSONObject();

            data.put("status", StatusType.Accepted.value);
            Point rs = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealSize(rs);
            data.put("screenResolutionWidth", rs.x);
            data.put("screenResolutionHeight", rs.y);
            data.put("protocolVersion", 3);
            // encryptedBlob must already be set on targetDevice. With org.json, putting a null
            // value removes the key instead of writing null.
            data.put("encryptedBlob", targetDevice.encryptedBlob);

            PacketInfo packet = new PacketInfo(
                    false,
                    (byte) 14,
                    (byte) 2,
                    data.toString().getBytes(StandardCharsets.UTF_8));
            if(callback != null) {
                callback.onAccepted(false, this.targetDevice);
                callback.sendPacket(packet);
                unregisterReceiver();
            }
        } catch (Exception e) {
            Logger.logException(logTag, "sendAccepted failed:", e);
        }
    }

    /**
     * refuseReason only changes notificationStatus and the log line. For example, sendRefused(3)
     * sends status 3, notificationStatus 4 and protocolVersion 3; any other reason sends
     * notificationStatus 0.
     */
    public final void sendRefused(int refuseReason) {
        Logger.debug(logTag, "sendRefused refuseReason: " + reasonToString(refuseReason));
        try {
            JSONObject data = new JSONObject();
            data.put("status", StatusType.Refused.value);
            data.put("notificationStatus", StatusReasonType.NotificationDisabled.value == refuseReason ? 4 : 0);
            data.put("protocolVersion", 3);

            byte[] sendData =  data.toString().getBytes(StandardCharsets.UTF_8);
            if(callback != null) {
                PacketInfo packet = new PacketInfo(
                        false,
                        (byte) 14,
                        (byte) 2,
                        sendData);

                callback.sendPacket(packet);
                // After refusing, the task is finished and stops listening for answers.
                callback.onFinished();
                unregisterReceiver();
            }
        } catch (Exception e) {
            Logger.logException(logTag, "sendRefused failed:", e);
        }
    }

    /**
     * Sends status 2, finishes the task, unregisters, and broadcasts REQUEST_BUSY for this id, all
     * only when a callback is set.
     */
    private void sendBusy() {
        Logger.debug(logTag, "sendBusy");
        try {
            JSONObject data = new JSONObject();
            data.put("status", StatusType.Busy.value);
            data.put("protocolVersion", 3);

            byte[] sendData =  data.toString().getBytes(StandardCharsets.UTF_8);
            if(callback != null) {
                PacketInfo packet = new PacketInfo(
                        false,
                        (byte) 14,
                        (byte) 2,
                        sendData);
                callback.sendPacket(packet);
                callback.onFinished();
                unregisterReceiver();
                Intent intent = new Intent(REQUEST_BUSY);
                intent.putExtra("NOTIFICATION_ID", notificationId);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.logException(logTag, "Send busy to sender failed:", e);
        }
    }

    /**
     * Tells the user to update the app. The product names depend on whether the account is a CN
     * account, and only non-CN text gets the store line. The second app name follows the peer's
     * platform (Windows or not), while the title always uses appName1.
     */
    public final void showUpdateDialog() {
        Logger.debug(logTag, "showUpdateDialog");

        boolean isCN = ThirdPartyLoginManager.isCnAccount();
        String appName1, appName2, storeName;
        if (isCN) {
            appName1 = context.getString(R.string.sync_15_57_18);
            appName2 = context.getString(R.string.sync_15_59_21);
            storeName = "";
        } else {
            appName1 = context.getString(R.string.sync_15_57_17);
            appName2 = context.getString(R.string.sync_15_59_20);
            storeName = "\n\n" +
                    GeneralUtility.replaceTokens(context.getString(R.string.sync_15_60_4), new String[]{"<%store_name%>"}, new String[]{"Google Play"});
        }

        String appName = targetDevice.devicePlatform == Constants.NSDPlatformType.Windows.getType() ? appName2 : appName1;
        String title = GeneralUtility.replaceTokens(context.getString(R.string.sync_15_60_1), new String[]{"<%AppName%>"}, new String[]{appName1});
        String stringText = GeneralUtility.replaceTokens(context.getString(R.string.sync_15_60_40), new String[]{"<%AppName1%>", "<%Platform%>", "<%AppName2%>"}, new String[]{appName1, "Android", appName}) + storeName;

        Intent intent = new Intent(context, TransparentDialogActivity.class);
        Bundle bundle = new Bundle();
        // The dialog gets a fresh timestamp id, but the notification in the else branch uses the
        // task's notificationId.
        bundle.putInt("NOTIFICATION_ID", (int) System.currentTimeMillis());
        bundle.putBoolean("isUpdateAPK", true);
        bundle.putString("notificationTitle", title);
        bundle.putString("notificationText", stringText);
        intent.putExtra("INTRODUCTION_NSD_BUNDLE", bundle);

        // in foreground or can draw overlays -> show dialog activity, otherwise post a notification
        boolean isInForeground = App.inForeground;
        // Without the foreground or overlay permission, a notification with an empty body is
        // posted instead of starting the activity.
        if (isInForeground || android.provider.Settings.canDrawOverlays(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            NotificationUtil.showNotification(context, notificationId, title, "", intent);
        }
    }
}
