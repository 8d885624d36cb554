package unnamed;

import android.widget.TextView;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendProgressActivity;
import com.teltario.syncv2.R;

/**
 * Posted by SendProgressActivity after its state was restored: the saved state text goes back
 * into the activity and onto the status line.
 */
public final class RestoreStateTask implements Runnable {
    public final SendProgressActivity activity;
    public final String stateText;

    public RestoreStateTask(SendProgressActivity activity, String stateText) {
        this.activity = activity;
        this.stateText = stateText;
    }

    @Override
    public final void run() {
        activity.savedState = stateText;
        ((TextView) activity.findViewById(R.id.textView_send_progress_status)).setText(stateText);
    }
}
