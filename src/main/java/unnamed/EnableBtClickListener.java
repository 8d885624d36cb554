package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.connectivity.ConnectActivity;

/**
 * Asks the system to switch Bluetooth on; the result comes back to the activity with request
 * code 260.
 */
public final class EnableBtClickListener implements View.OnClickListener {
    public static final int REQUEST_ENABLE_BT = 260;

    public final ConnectActivity activity;

    public EnableBtClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } catch (Exception e) {
            Logger.errorWithTrace("EnableBtClickListener", "request enable", e);
        }
    }
}
