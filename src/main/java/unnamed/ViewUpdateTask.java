/*
 * Carries one snapshot of send progress and applies it to SendProgressActivity's views when run,
 * so it must run on the UI thread.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendProgressActivity;
import com.teltario.syncv2.R;

/**
 * Posted to SendProgressActivity's handler with one progress state: writes the status and date
 * texts and the bar's value, and dims the bar when the state asks for it.
 */
public final class ViewUpdateTask implements Runnable {
    public final SendProgressActivity activity;
    public final boolean dimBackground;
    public final String status;
    public final long progress;
    public final int index;
    public final int numOfFiles;
    public final String date;

    public ViewUpdateTask(SendProgressActivity activity, boolean dimBackground, String status, long progress, int index, int numOfFiles, String date) {
        this.activity = activity;
        this.dimBackground = dimBackground;
        this.status = status;
        this.progress = progress;
        this.index = index;
        this.numOfFiles = numOfFiles;
        this.date = date;
    }

    @Override
    public final void run() {
        ((TextView) activity.findViewById(R.id.textView_send_progress_status)).setText(status);
        ((TextView) activity.findViewById(R.id.textView_send_progress_date)).setText(date);
        ProgressBar progressBar = activity.findViewById(R.id.progressBar_send_progress_percentage);
        // The long progress is narrowed to int and handed to the bar as is, so it has to be in the
        // bar's range already, e.g. 0 to 100 with the default max.
        progressBar.setProgress((int) progress);
        if (dimBackground) {
            // The dim is never undone here; once a task with dimBackground runs, the bar keeps the
            // grayDark background through later tasks.
            progressBar.setBackgroundColor(activity.getColor(R.color.grayDark));
        }
    }
}
