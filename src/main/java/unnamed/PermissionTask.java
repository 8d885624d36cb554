package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

import java.nio.charset.StandardCharsets;
import java.util.Timer;

import org.json.JSONObject;

/**
 * One incoming transfer: prompts the user for permission, waits for accept or refuse broadcasts,
 * then answers the sender through callback.
 */
public final class PermissionTask {
    public Context context;
    public NSDTransferCallaBack callback;
    public int notificationId;
    public PacketInfo pendingPacket;
    public PermissionReceiver receiver;
    public String nsdType;
    public Timer timer;
    public String logTag = "PermissionTask";
    public TargetDeviceInfo targetDevice = new TargetDeviceInfo();
    public final BusyTimeoutTask timeoutTask = new BusyTimeoutTask(this);

    public PermissionTask(Context context, TargetDeviceInfo targetDeviceInfo, String str, String str2, NSDTransferCallaBack nSDTransferCallaBack) {
        Logger.info(this.logTag, "NSDPermissionTask initial, taskId = " + str + ", transferType = " + str2);
        // Appending the task id lets log lines from concurrent tasks be told apart.
        this.logTag = this.logTag + ", " + str;
        this.context = context;
        // The cast keeps only the low 32 bits, so the id can be negative. For example,
        // 4,294,967,301 ms gives 5. Tasks created in the same millisecond share an id.
        this.notificationId = (int) System.currentTimeMillis();
        this.targetDevice = targetDeviceInfo;
        this.nsdType = str2;
        this.callback = nSDTransferCallaBack;
        // onReceive runs on this thread, not on the main thread.
        HandlerThread handlerThread = new HandlerThread("NSDIntroductionTaskThread");
        handlerThread.start();
        // One receiver handles both actions. It stays registered until unregisterReceiver runs.
        this.receiver = new PermissionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PERMISSION_ACCEPTED");
        intentFilter.addAction("ACTION_PERMISSION_REFUSED");
        // flag 4: receiver is not exported
        this.context.registerReceiver(this.receiver, intentFilter, null, new Handler(handlerThread.getLooper()), 4);
    }

    public void showDialog(String str, String str2, String str3) {
        Intent intent = new Intent(this.context, TransparentDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("NOTIFICATION_ID", this.notificationId);
        bundle.putString("broadcastAction", "ACTION_PERMISSION_ACCEPTED");
        bundle.putString("notificationTitle", str);
        bundle.putString("notificationText", str2);
        bundle.putString("extra arg", str3);
        // A null str3 throws NullPointerException here. Only these two values add a flag; any
        // other value passes through only as "extra arg".
        if (str3.equals("RunSettingAccessStoragePermissionFlow")) {
            bundle.putBoolean("isFileTransferPermission", true);
        } else if (str3.equals("RunSettingAccessSharedCamPermissionFlow")) {
            bundle.putBoolean("isSharedCamPermission", true);
        }
        intent.putExtra("PERMISSION_NSD_BUNDLE", bundle);
        // NEW_TASK is required when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    public void showNotification(String str, String str2, String str3) {
        Intent intent = new Intent(this.context, PermissionManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("NOTIFICATION_ID", this.notificationId);
        bundle.putString("broadcastAction", "ACTION_PERMISSION_ACCEPTED");
        // Here "extra arg" goes on the intent itself, not in the bundle as in
        // showDialog.
        intent.putExtra("extra arg", str3);
        intent.putExtra("PERMISSION_NSD_BUNDLE", bundle);
        NotificationUtil.showNotification(this.context, this.notificationId, str, str2, intent);
    }

    public void sendRefused(int i) {
        Logger.debug(this.logTag, "sendRefused refuseReason: " + NSDIntroductionTask.reasonToString(i));
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", NSDIntroductionTask.StatusType.Refused.value);
            // 4 only when the reason is NotificationDisabled; every other reason sends 0.
            jSONObject.put("notificationStatus", NSDIntroductionTask.StatusReasonType.NotificationDisabled.value == i ? 4 : 0);
            jSONObject.put("protocolVersion", 3);
            byte[] bytes = jSONObject.toString().getBytes(StandardCharsets.UTF_8);
            NSDTransferCallaBack nSDTransferCallaBack = this.callback;
            // Without a callback nothing is sent and the receiver stays registered.
            if (nSDTransferCallaBack != null) {
                // Uses the same header bytes (14, 2) as the busy reply; the sender tells them
                // apart by "status".
                try {
                    nSDTransferCallaBack.sendPacket(new PacketInfo(false, (byte) 14, (byte) 2, bytes));
                } finally {
                    this.callback.onFinished();
                    unregisterReceiver();
                }
            }
        } catch (Exception e) {
            Logger.errorWithTrace(this.logTag, "sendRefused failed:", e);
        }
    }

    public void unregisterReceiver() {
        Logger.debug(this.logTag, "unregisterReceiver");
        try {
            PermissionReceiver permissionReceiver = this.receiver;
            if (permissionReceiver != null) {
                this.context.unregisterReceiver(permissionReceiver);
                // Cleared so a second call does nothing, instead of failing and logging an error.
                this.receiver = null;
            }
        } catch (Exception e) {
            Logger.errorWithTrace(this.logTag, "unregisterReceiver failed: ", e);
        }
    }

    public final class PermissionReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null) {
                    Logger.error(PermissionTask.this.logTag, "NSDPermissionReceiver onReceive failed: intent == null");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    Logger.error(PermissionTask.this.logTag, "NSDPermissionReceiver onReceive failed: action == null");
                    return;
                }
                Bundle bundleExtra = intent.getBundleExtra("PERMISSION_NSD_BUNDLE");
                if (bundleExtra == null) {
                    Logger.error(PermissionTask.this.logTag, "NSDPermissionReceiver onReceive failed: bundle == null");
                    return;
                }
                int i = bundleExtra.getInt("NOTIFICATION_ID", 0);
                // Only broadcasts for this task's notification are handled. A bundle without an id
                // reads as 0.
                if (PermissionTask.this.notificationId != i) {
                    Logger.warn(PermissionTask.this.logTag, "NSDPermissionReceiver notificationId not match");
                    return;
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                if (notificationManager != null) {
                    Logger.debug(PermissionTask.this.logTag, "NSDPermissionReceiver cancel notification");
                    notificationManager.cancel(i);
                }
                // Stop the timeout first so BusyTimeoutTask does not also answer the sender.
                if (PermissionTask.this.timer != null) {
                    Logger.debug(PermissionTask.this.logTag, "NSDPermissionReceiver cancel timer");
                    PermissionTask.this.timer.cancel();
                }
                // With no callback the notification is still cancelled, but nothing is sent and
                // the receiver stays registered.
                if (PermissionTask.this.callback != null) {
                    if ("ACTION_PERMISSION_ACCEPTED".equals(action)) {
                        // If granted, reply with the pending packet and keep listening. If not
                        // granted, finish and unregister without sending anything.
                        if (intent.getBooleanExtra("isPermissionGranted", false)) {
                            PermissionTask.this.callback.sendReply(PermissionTask.this.pendingPacket);
                            return;
                        }
                        Logger.warn(PermissionTask.this.logTag, "NSDPermissionReceiver permission is not granted!");
                        PermissionTask.this.callback.onFinished();
                        PermissionTask.this.unregisterReceiver();
                    } else if ("ACTION_PERMISSION_REFUSED".equals(action)) {
                        Logger.debug(PermissionTask.this.logTag, "NSDPermissionReceiver send refused to sender");
                        PermissionTask.this.sendRefused(NSDIntroductionTask.StatusReasonType.ByUser.value);
                    }
                }
            } catch (Exception e) {
                Logger.errorWithTrace(PermissionTask.this.logTag, "NSDPermissionReceiver onReceive failed: ", e);
            }
        }
    }
}
