/*
 * Carries a message type and a device address captured at construction. run passes them to
 * whatever callback listener the connector holds when it runs.
 */
package unnamed;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.BtCallbackListener;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

/**
 * Hands a paired-device check (the PC's bind request) to the connector's callback listener on its
 * own thread.
 */
public final class PairedDeviceNotifier implements Runnable {
    public final BluetoothConnector connector;
    public final BtConstants.MessageType messageType;
    public final DeviceAddress deviceAddress;

    public PairedDeviceNotifier(BluetoothConnector connector, BtConstants.MessageType messageType, DeviceAddress deviceAddress) {
        this.connector = connector;
        this.messageType = messageType;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public final void run() {
        try {
            // The listener is read at run time, so one set or cleared after posting is the one
            // that counts, and null drops the notice. An exception from the listener is logged,
            // not rethrown, so it does not end the thread.
            BtCallbackListener listener = this.connector.callbackListener;
            if (listener != null) {
                listener.onResult(this.messageType, this.deviceAddress);
            }
        } catch (Exception e) {
            Logger.error("PairedDeviceNotifier", "onResult failed", e);
        }
    }
}
