package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;

import java.lang.ref.WeakReference;

/**
 * Told by SendSetupThread when the send setup has finished; holds SendActivity weakly so a
 * finished activity is not kept alive by the thread.
 */
public final class SendSetupCallback {
    public final WeakReference<SendActivity> activityRef;

    public SendSetupCallback(SendActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final void onSetupDone(boolean ready) {
        Logger.info("SendSetupCallback", "send setup done, ready=" + ready + ", activity alive=" + (activityRef.get() != null));
    }
}
