package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;

/**
 * Prepares sending off the main thread: makes sure the account repository the send screens use
 * is set up, then reports to the callback.
 */
public final class SendSetupThread extends Thread {
    public final SendSetupCallback callback;

    public SendSetupThread(SendSetupCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SendActivity activity = callback.activityRef.get();
        if (activity == null) {
            callback.onSetupDone(false);
            return;
        }
        try {
            AccountApi.initialize(activity.getApplicationContext());
            callback.onSetupDone(true);
        } catch (Exception e) {
            Logger.error("SendSetupThread", "send setup failed", e);
            callback.onSetupDone(false);
        }
    }
}
