package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendProgressActivity;

/**
 * Started on its own thread once SendProgressActivity shows 100 %: leaves the done state visible
 * for one second, then closes the progress screen on the UI thread.
 */
public final class CompletionTask implements Runnable {
    public final SendProgressActivity activity;

    public CompletionTask(SendProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.exitActivity();
                }
            }
        });
    }
}
