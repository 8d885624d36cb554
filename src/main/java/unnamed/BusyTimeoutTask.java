/*
 * Runs when a permission request gets no answer in time: it cancels the request's notification,
 * broadcasts ACTION_PERMISSION_BUSY with the notification id, then sends a Busy status packet
 * through the task's callback and finishes the transfer. All state it reads belongs to the
 * PermissionTask passed in.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Intent;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;

import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

import org.json.JSONObject;

public final class BusyTimeoutTask extends TimerTask {
    public final PermissionTask _this;

    public BusyTimeoutTask(PermissionTask nSDPermissionTask) {
        this._this = nSDPermissionTask;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        Logger.warn(this._this.logTag, "Response timeout, cancel notification or dialog notificationId = " + this._this.notificationId + " and close nsd task");
        // getSystemService may return null, so the cancel is guarded.
        NotificationManager notificationManager = (NotificationManager) this._this.context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(this._this.notificationId);
        }
        // Both the broadcast and the busy packet need a callback; with none, nothing is sent and
        // the task is not finished here.
        if (this._this.callback != null) {
            Intent intent = new Intent("ACTION_PERMISSION_BUSY");
            intent.putExtra("NOTIFICATION_ID", this._this.notificationId);
            this._this.context.sendBroadcast(intent);
        }
        PermissionTask nSDPermissionTask = this._this;
        Logger.debug(nSDPermissionTask.logTag, "sendBusy");
        try {
            // The payload holds only the Busy status value, as UTF-8 JSON bytes.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", NSDIntroductionTask.StatusType.Busy.value);
            byte[] bytes = jSONObject.toString().getBytes(StandardCharsets.UTF_8);
            NSDTransferCallaBack nSDTransferCallaBack = nSDPermissionTask.callback;
            // If sendPacket throws, onFinished and unregisterReceiver still run.
            if (nSDTransferCallaBack != null) {
                try {
                    nSDTransferCallaBack.sendPacket(new PacketInfo(false, (byte) 14, (byte) 2, bytes));
                } finally {
                    nSDPermissionTask.callback.onFinished();
                    nSDPermissionTask.unregisterReceiver();
                }
            }
        } catch (Exception e) {
            // Errors from building JSON or from the callback are logged and swallowed, so none
            // escapes run() to the Timer.
            Logger.errorWithTrace(nSDPermissionTask.logTag, "Send busy to sender failed:", e);
        }
    }
}
