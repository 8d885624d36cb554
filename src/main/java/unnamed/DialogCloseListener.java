package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;

/**
 * Close button of the hub's RDP error dialog, which cannot be dismissed by touching outside.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final SyncActivity activity;

    public DialogCloseListener(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.rdpErrorDialog != null) {
            this.activity.rdpErrorDialog.dismiss();
        }
    }
}
