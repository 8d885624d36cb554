package unnamed;

import android.widget.TextView;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendProgressActivity;
import com.teltario.syncv2.R;

/**
 * Posted to SendProgressActivity's handler after a state update: shows how many items the
 * transfer has reached out of the session's file count.
 */
public final class ProgressUpdateTask implements Runnable {
    public final SendProgressActivity activity;
    public final int index;

    public ProgressUpdateTask(SendProgressActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        TextView indexTextView = activity.findViewById(R.id.textView_send_progress_number_of_items_work_on);
        indexTextView.setText(String.format(activity.getString(R.string.ft_message_send_progress_num_of_items_work_on), index, activity.sessionInfo.numOfFiles));
    }
}
