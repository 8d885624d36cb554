package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.teltario.syncv2.R;

/**
 * Waiting dialog of the remote page: show asks the PC for the permission with the given code and
 * waits, without a cancel button, until the caller dismisses it on the answer.
 */
public final class PermissionRequestDialog {
    public static final String TAG = "PermissionRequestDialog";
    public final Activity activity;
    public ProgressDialog dialog;

    public PermissionRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public final void show(int requestCode) {
        Logger.debug(TAG, "show " + requestCode);
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        this.dialog = new ProgressDialog(this.activity);
        this.dialog.setMessage(this.activity.getString(R.string.permission_request_waiting));
        this.dialog.setCancelable(false);
        this.dialog.show();
        new PermissionRequester(this.activity).request(requestCode);
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
