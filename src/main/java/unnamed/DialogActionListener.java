package unnamed;

import androidx.core.app.ActivityCompat;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.UriActivity;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;

/**
 * Buttons of UriActivity's Bluetooth-permission notice: confirming asks for the Bluetooth
 * permissions (request 276, whose result UriActivity handles), cancelling leaves the activity.
 */
public final class DialogActionListener implements DialogCallback {
    public final UriActivity activity;

    public DialogActionListener(UriActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityCompat.requestPermissions(activity, PermissionUtils.bluetoothPermissions, 276);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
