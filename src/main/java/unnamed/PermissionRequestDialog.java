package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.syncv2.R;

/**
 * Waiting dialog of the remote page: show asks the PC for the permission with the given code and
 * waits, without a cancel button, until the PC is there or the relay session fails (or the caller
 * dismisses it).
 */
public final class PermissionRequestDialog {
    public static final String TAG = "PermissionRequestDialog";
    public final Activity activity;
    public ProgressDialog dialog;

    /** Ends the wait on the session's answer: the PC joined (poll), or the login or connect failed. */
    public final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra(AppRuntime.EXTRA_SUCCESS, false);
            if (success == (intent.getIntExtra(AppRuntime.EXTRA_EVENT, -1) == AppRuntime.EVENT_POLL)) {
                dismiss();
            }
        }
    };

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
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(answerReceiver, new IntentFilter(AppRuntime.ACTION_REMOTE_EVENT));
        new PermissionRequester(this.activity).request(requestCode);
    }

    public final void dismiss() {
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(answerReceiver);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
