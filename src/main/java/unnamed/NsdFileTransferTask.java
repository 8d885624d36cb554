/*
 * Sets up one NSD file transfer session. The constructor builds a FileTransferManager tagged with
 * the task id, points it at the target device, and registers a non-exported receiver for
 * RECEIVER_ACTION whose callbacks run on a dedicated HandlerThread. sendCancelBroadcast turns a
 * cancel intent into an operation bundle for that manager and clears the intent's notification.
 * sendEarlyNotification shows a placeholder notification under a time-based id, which
 * removeEarlyNotification later cancels or overwrites before resetting the id to 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.filetransfer.FileTransferManager;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;
import com.teltario.syncv2.R;

import java.util.Objects;

public final class NsdFileTransferTask {

    /**
     * Built from the class name so the receiver filters on an action specific to this class.
     */
    public static final String RECEIVER_ACTION = ActionNameUtil.concat(NsdFileTransferTask.class.getName(), ".Receiver_Action");
    /**
     * An instance field because the constructor appends the task id to it.
     */
    public String TAG = "NSDFileTransferTask";

    public Context context;
    public FileTransferManager fileTransferManager = null;
    public int earlyNotificationId = 0;
    public boolean fileTransferStarted = false;
    public boolean isSender;
    public TargetDeviceInfo targetDeviceInfo;
    public NsdFileTransferReceiver receiver = new NsdFileTransferReceiver(this);
    public HandlerThread handlerThread;

    public NsdFileTransferTask(final Context context, final boolean isRequester, final TargetDeviceInfo info, final NSDTransferCallaBack transferCallback, final String uuid) {
        Logger.info(TAG, "NSDFileTransferTask init isSender: " + isRequester + ", taskId: " + uuid);
        // The field initializer has just set fileTransferManager to null, so this block always
        // runs.
        if (fileTransferManager == null) {
            // For example, the tag becomes "NSDFileTransferTask, abc" for task id "abc".
            TAG = Strings.concat(new StringBuilder(), TAG, ", ", uuid);
            this.context = context;
            this.isSender = isRequester;
            this.targetDeviceInfo = info;
            fileTransferManager = new FileTransferManager(context, true);
            fileTransferManager.tag = fileTransferManager.tag + StringDecoder.decode(1039457285918641414L) + uuid;
            fileTransferManager.transferCallback = transferCallback;
            fileTransferManager.setTargetDevice(info);
            // Each task starts its own thread, and onReceive runs there instead of on the main
            // thread. Closing the transfer unregisters the receiver and stops the thread.
            handlerThread = new HandlerThread("NSDFileTransferTaskThread");
            handlerThread.start();
            this.context.registerReceiver(receiver, new IntentFilter(RECEIVER_ACTION), null, new Handler(handlerThread.getLooper()), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Static, taking the task explicitly; n is the cancel type, logged by name and passed as
     * OperateType.
     */
    public static void sendCancelBroadcast(final NsdFileTransferTask nsdFileTransferTask, final Intent intent, final int n) {
        Objects.requireNonNull(nsdFileTransferTask);
        // Missing extras default to 0, giving session 0 and notification 0.
        final long longExtra = intent.getLongExtra("SessionId", 0L);
        final int intExtra = intent.getIntExtra("NotificationId", 0);
        Logger.debug(nsdFileTransferTask.TAG, "setCancelBundle cancelType: " + BtSyncService.statusName(n) + ", sessionId: " + longExtra + ", notificationId: " + intExtra);
        final Bundle bundle = new Bundle();
        bundle.putByte("FunctionType", (byte) 2);
        bundle.putInt("OperateType", n);
        bundle.putLong("SessionId", longExtra);
        final FileTransferManager fileTransferManager = nsdFileTransferTask.fileTransferManager;
        if (fileTransferManager != null) {
            fileTransferManager.handleOperation(bundle);
        }
        // The notification is cancelled even when no manager exists.
        NotificationUtil.cancel(nsdFileTransferTask.context, intExtra);
    }

    public final void removeEarlyNotification() {
        Logger.debug(this.TAG, "removeEarlyNotification mEarlyNotificationId: " + this.earlyNotificationId + ", mIsFileTransferStarted: " + this.fileTransferStarted);
        // Once the transfer has started, the placeholder is simply removed; otherwise it is
        // overwritten in place with text chosen by role and by whether there is more than one
        // file.
        if (this.fileTransferStarted) {
            NotificationUtil.cancel(this.context, this.earlyNotificationId);
        } else {
            final String format = String.format(this.context.getString(this.isSender ? (this.targetDeviceInfo.numOfFiles > 1) ? R.string.sync_17_39_02 : R.string.sync_17_39_01 : ((this.targetDeviceInfo.numOfFiles > 1) ? R.string.sync_15_34_40 : R.string.sync_17_35_11)), this.targetDeviceInfo.deviceName);
            String string;
            if (this.isSender) {
                string = this.context.getString(R.string.sync_15_20_9);
            } else {
                string = this.context.getString(R.string.sync_15_20_6);
            }
            NotificationUtil.show(this.context, this.earlyNotificationId, format, string);
        }
        // Reset so a later call without a new sendEarlyNotification targets id 0.
        this.earlyNotificationId = 0;
    }

    public final void sendEarlyNotification() {
        Logger.debug(this.TAG, "sendEarlyNotification mIsSender: " + this.isSender);
        String string;
        if (this.isSender) {
            // An empty device name picks a fixed string; otherwise the name is formatted into one
            // of two strings chosen by file count.
            if (TextUtils.isEmpty(this.targetDeviceInfo.deviceName)) {
                string = this.context.getResources().getString(R.string.sync_15_20_147);
            } else {
                string = String.format(this.context.getString((this.targetDeviceInfo.numOfFiles > 1) ? R.string.sync_15_34_39 : R.string.sync_17_35_13), this.targetDeviceInfo.deviceName);
            }
        } else if (TextUtils.isEmpty(this.targetDeviceInfo.deviceName)) {
            string = this.context.getResources().getString(R.string.sync_15_20_146);
        } else {
            string = String.format(this.context.getString((this.targetDeviceInfo.numOfFiles > 1) ? R.string.sync_15_34_40 : R.string.sync_17_35_11), this.targetDeviceInfo.deviceName);
        }
        // Progress text starts at file 1 of numOfFiles with 0 as the third value.
        final String format = String.format(this.context.getString(R.string.text_file_transfer_progress), 1, this.targetDeviceInfo.numOfFiles, 0);
        // The cast keeps the low 32 bits of the time, so the id can be negative;
        // removeEarlyNotification reuses this id, so this method must run first.
        this.earlyNotificationId = (int) System.currentTimeMillis();
        NotificationUtil.show(this.context, this.earlyNotificationId, string, format);
    }
}
