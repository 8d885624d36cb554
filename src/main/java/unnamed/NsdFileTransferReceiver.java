/*
 * Broadcast receiver that forwards cancel requests for its NsdFileTransferTask to
 * sendCancelBroadcast. It reads an operation code and a session id from the intent and acts only
 * on codes 8 and 9. Each acts only when the session id matches the send or receive session held by
 * the task's FileTransferManager, and passes operate type 3 or 5. The task registers it with a
 * Handler on its own HandlerThread, so onReceive runs off the main thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.sync.common.SessionInfo;

public final class NsdFileTransferReceiver extends BroadcastReceiver {

    private final NsdFileTransferTask task;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            Logger.debug(this.task.TAG, "NSDFileTransferReceiver onReceive");
            final String action = intent.getAction();
            if (NsdFileTransferTask.RECEIVER_ACTION.equalsIgnoreCase(action)) {
                // The operation code is stored under the action string itself as the extra key; -1
                // marks a missing code, which falls to the default branches.
                final int intExtra = intent.getIntExtra(NsdFileTransferTask.RECEIVER_ACTION, -1);
                final long longExtra = intent.getLongExtra("SessionId", 0L);
                // keeps the default name if building the action name fails
                String actionName = StringDecoder.decode(1039539169470139654L);
                try {
                    // Maps the code to a readable name for the log line only, and any other code
                    // is logged as its number.
                    switch (intExtra) {
                        case 8:
                            actionName = StringDecoder.decode(1039539165175172358L);
                            break;
                        case 9:
                            actionName = StringDecoder.decode(1039538984786545926L);
                            break;
                        default:
                            actionName = Integer.toString(intExtra);
                            break;
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039538791513017606L), StringDecoder.decode(1039538709908638982L), e);
                }
                Logger.debug(this.task.TAG, "NSDFileTransferReceiver onReceive, action: " + actionName + ", sessionId: " + longExtra);
                switch (intExtra) {
                    case 8:
                        final SessionInfo j = this.task.fileTransferManager.sendSessionInfo;
                        long sessionId;
                        if (j != null) {
                            sessionId = j.sessionId;
                        } else {
                            // With no session info on this side the expected id is 0, so an intent
                            // that also lacks a SessionId extra (default 0) still matches and
                            // proceeds.
                            sessionId = 0L;
                        }
                        if (sessionId != longExtra) {
                            Logger.debug(this.task.TAG, "mNSDFileTransferReceiver Send session id is not match, return");
                            return;
                        }
                        NsdFileTransferTask.sendCancelBroadcast(this.task, intent, 3);
                        break;
                    case 9:
                        final SessionInfo o = this.task.fileTransferManager.receiveSessionInfo;
                        long sessionId2;
                        if (o != null) {
                            sessionId2 = o.sessionId;
                        } else {
                            sessionId2 = 0L;
                        }
                        if (sessionId2 != longExtra) {
                            Logger.debug(this.task.TAG, "mNSDFileTransferReceiver Receive session id is not match, return");
                            return;
                        }
                        NsdFileTransferTask.sendCancelBroadcast(this.task, intent, 5);
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null manager inside the task, is logged instead of being
            // thrown out of the receiver.
            Logger.error(this.task.TAG, "NSDFileTransferReceiver onReceive, failed: ", e);
        }
    }

    public NsdFileTransferReceiver(final NsdFileTransferTask task) {
        super();
        this.task = task;
    }
}
