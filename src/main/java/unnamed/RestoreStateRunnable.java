package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.ReceiveActivity;

/**
 * Posted by ReceiveActivity after its state was restored: brings the history header (edit, cancel
 * and clear) back in line with the restored historyState.
 */
public final class RestoreStateRunnable implements Runnable {
    public final ReceiveActivity activity;

    public RestoreStateRunnable(ReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshToolbar();
    }
}
