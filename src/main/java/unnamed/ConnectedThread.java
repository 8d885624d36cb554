package unnamed;

import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves one socket accepted by BtServer. The PC first sends its address block (12 bytes, or 13
 * with a type byte); it is handed to the paired-device listener as an IsAppBoundRequestedByRemote
 * check. The answer is written by BluetoothConnector.writeMessage through outputStream, which then
 * closes this thread. If the PC drops the link first, the server is freed here.
 */
public final class ConnectedThread extends Thread {
    public final BtServer owner;
    public final BluetoothSocket socket;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    public DeviceAddress remoteAddress = null;
    public boolean running = false;

    public ConnectedThread(BtServer owner, BluetoothSocket socket) throws IOException {
        this.owner = owner;
        this.socket = socket;
        this.inputStream = socket.getInputStream();
        this.outputStream = socket.getOutputStream();
    }

    @Override
    public final void run() {
        this.setName("BtConnectedThread");
        this.running = true;
        try {
            byte[] buffer = new byte[13];
            int length = 0;
            while (length < 12) {
                int read = this.inputStream.read(buffer, length, buffer.length - length);
                if (read < 0) {
                    break;
                }
                length += read;
                if (length >= 12 && this.inputStream.available() == 0) {
                    break;
                }
            }
            if (length >= 12) {
                String name = this.socket.getRemoteDevice().getName();
                this.remoteAddress = new DeviceAddress(name, buffer, length);
                this.remoteAddress.timestamp = System.currentTimeMillis();
                Logger.debug("ConnectedThread", "bind request from " + this.remoteAddress.getDisplayAddress());
                if (this.owner.pairedListener != null) {
                    this.owner.pairedListener.onPairedDeviceChecked(BtConstants.MessageType.IsAppBoundRequestedByRemote, this.remoteAddress);
                }
                // Waits until the answer has been written and the link closed, or the PC drops it.
                while (this.running && this.inputStream.read(buffer) >= 0) {
                }
            } else {
                Logger.warn("ConnectedThread", "short bind request: " + length);
            }
        } catch (IOException e) {
            Logger.debug("ConnectedThread", "link ended: " + e.getMessage());
        }
        if (this.running) {
            this.close();
            this.owner.onConnectionClosed();
        }
    }

    public final void close() {
        this.running = false;
        try {
            this.socket.close();
        } catch (IOException e) {
            Logger.error("ConnectedThread", "close failed", e);
        }
    }
}
