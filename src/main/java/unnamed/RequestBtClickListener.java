package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.connectivity.ConnectActivity;

/**
 * Shows the pairing tutorial, whose start button turns Bluetooth on and makes the phone
 * discoverable so the PC can connect.
 */
public final class RequestBtClickListener implements View.OnClickListener {
    public final ConnectActivity activity;

    public RequestBtClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BluetoothPairingFragment().show(activity.getSupportFragmentManager(), BluetoothPairingFragment.class.getSimpleName());
    }
}
