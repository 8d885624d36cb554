/*
 * Holds one ContentLoadingProgressBar and sets it VISIBLE directly when run. Like any view call,
 * run must execute on the thread that owns the view.
 */
package unnamed;

import android.view.View;
import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Shows the progress bar.
 */
public final class ProgressShowTask implements Runnable {
    public final ContentLoadingProgressBar progressBar;

    public ProgressShowTask(ContentLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ContentLoadingProgressBar progressBar = this.progressBar;
        int i = ContentLoadingProgressBar.P;
        progressBar.getClass();
        System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);
    }
}
