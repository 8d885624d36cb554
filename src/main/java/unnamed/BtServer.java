package unnamed;

import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnCheckPairedDeviceListener;

/**
 * RFCOMM server side of the Bluetooth link: an AcceptThread listens for the PC, and the accepted
 * socket is served by one ConnectedThread, which reads the PC's bind request and reports it to the
 * paired-device listener. BluetoothConnector.writeMessage writes the answer and closes the link.
 */
public final class BtServer extends ConnectionHandler {
    public final BluetoothConnector connector;
    public final OnCheckPairedDeviceListener pairedListener;
    public AcceptThread acceptThread = null;
    public ConnectedThread connectedThread = null;

    public BtServer(BluetoothConnector connector, OnCheckPairedDeviceListener pairedListener) {
        this.connector = connector;
        this.pairedListener = pairedListener;
    }

    public final synchronized void start() {
        Logger.debug("BtServer", "start");
        if (this.acceptThread != null) {
            this.acceptThread.running = false;
            this.acceptThread.close();
        }
        ConnectionHandler.connectionState = 0;
        this.acceptThread = new AcceptThread(this.connector, this);
        this.acceptThread.running = true;
        this.acceptThread.start();
    }

    @Override
    public final synchronized void handleSocket(BluetoothSocket socket) {
        Logger.debug("BtServer", "handleSocket " + socket.getRemoteDevice().getAddress());
        try {
            this.connectedThread = new ConnectedThread(this, socket);
            this.connectedThread.start();
        } catch (Exception e) {
            Logger.error("BtServer", "handleSocket failed", e);
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            this.onConnectionClosed();
        }
    }

    /**
     * Frees the server for the next accepted socket.
     */
    public final synchronized void onConnectionClosed() {
        this.connectedThread = null;
        ConnectionHandler.connectionState = 0;
    }

    /**
     * Answer codes written back to the PC for its bind request.
     */
    public static final class MessageFlags {
        public static final byte ACCEPT = 1;
        public static final byte OTHER_DEVICE_PAIRED = 2;
        public static final byte DISCONNECTED_BY_USER = 3;

        public static String describe(byte flags) {
            switch (flags) {
                case ACCEPT:
                    return "ACCEPT(1)";
                case OTHER_DEVICE_PAIRED:
                    return "OTHER_DEVICE_PAIRED(2)";
                case DISCONNECTED_BY_USER:
                    return "DISCONNECTED_BY_USER(3)";
                default:
                    return "UNKNOWN(" + flags + ")";
            }
        }
    }
}
