package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.ReceiveActivity;

import java.lang.ref.WeakReference;

/**
 * Link between ReceiveActivity and its history database tasks: gives the tasks the repository and
 * the activity's current history, and refreshes the history header once a task has finished.
 * The list itself refreshes through the LiveData the activity observes.
 */
public final class DbCallback {
    public final WeakReference<ReceiveActivity> activityRef;
    public final HistoryRepository repository;

    public DbCallback(ReceiveActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.repository = new HistoryRepository(activity.getApplicationContext());
    }

    public final ReceiveActivity getActivity() {
        return activityRef.get();
    }

    public final void onComplete() {
        final ReceiveActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateHistoryHeader();
                }
            });
        }
    }
}
