package unnamed;

import android.bluetooth.BluetoothSocket;

/**
 * Takes over a socket accepted by AcceptThread. connectionState is 0 while no accepted socket is
 * being served; AcceptThread sets it to 1 before the handoff and the handler sets it back to 0 when
 * that connection ends.
 */
public abstract class ConnectionHandler {
    public static int connectionState = 0;

    public abstract void handleSocket(BluetoothSocket socket);
}
