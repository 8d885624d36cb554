package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.connectivity.ConnectActivity;

/**
 * Refreshes the Bluetooth state and, when Bluetooth is on, asks to make the phone discoverable
 * so the PC can connect.
 */
public final class RequestBtClickListener implements View.OnClickListener {
    public final ConnectActivity activity;

    public RequestBtClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateBluetoothUi(true);
    }
}
