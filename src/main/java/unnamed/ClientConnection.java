/*
 * Carries one outgoing connect attempt and its result. The caller sets device, listener and
 * connectThread directly. onSocketCreated turns the socket from ConnectThread into a
 * BtConnectionInformation, built from the device and the connector's local address. It keeps that
 * information only when the socket is connected, and reports Connected or Connect_UnSuccess to the
 * connector. close() detaches the thread, then either closes the kept socket and reports
 * Disconnected, or closes the socket the thread is still trying. With a null listener, results are
 * only logged.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnCreateSocketConnectionListener;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;
import com.teltario.linktomyasus.sync.common.BtConnectionInformation;

/**
 * The phone's outgoing RFCOMM link to the PC. ConnectThread reports the socket it opened (or null)
 * here, and the result goes to BluetoothConnector.handleConnectResult.
 */
public final class ClientConnection implements OnCreateSocketConnectionListener {
    public BluetoothDevice device = null;
    public BluetoothConnector listener = null;
    public ConnectThread connectThread = null;
    public BtConnectionInformation connectionInformation = null;

    public final String getAddress() {
        // An empty string stands for "no device yet", so callers need no null check.
        return this.device != null ? this.device.getAddress() : "";
    }

    @Override
    public final void onSocketCreated(BluetoothSocket clientSocket) {
        BtConnectionInformation information = new BtConnectionInformation();
        if (this.device != null) {
            information.name = this.device.getName() != null ? this.device.getName() : this.device.getAddress();
            // The remote address is stored in upper case. With no device, name and
            // remoteMacAddress are left unset.
            information.remoteMacAddress = this.device.getAddress().toUpperCase();
        }
        if (this.listener != null) {
            information.localMacAddress = this.listener.localMacAddress;
        }
        BtConstants.MessageStatus status;
        // A socket that exists but is not connected counts as a failure. connectionInformation is
        // then left as it was, not cleared.
        if (clientSocket != null && clientSocket.isConnected()) {
            information.bluetoothSocket = clientSocket;
            // Kept so that close() can later close this socket and report it as disconnected.
            this.connectionInformation = information;
            status = BtConstants.MessageStatus.Connected;
        } else {
            status = BtConstants.MessageStatus.Connect_UnSuccess;
        }
        Logger.debug("ClientConnection", "socket created for " + information.remoteMacAddress + ": " + status);
        if (this.listener != null) {
            this.listener.handleConnectResult(BtConstants.MessageType.ConnectRemoteDeviceSocket, status, information);
        }
    }

    /**
     * Stops a pending connect and closes an open link; an open link is reported as disconnected.
     */
    public final void close() {
        ConnectThread thread = this.connectThread;
        if (thread != null) {
            // Clearing running ends the retry loop after the current attempt. Clearing the
            // thread's listener stops its final onSocketCreated call from reaching this object.
            thread.running = false;
            thread.listener = null;
            this.connectThread = null;
        }
        BtConnectionInformation information = this.connectionInformation;
        if (information != null && information.bluetoothSocket != null) {
            try {
                information.bluetoothSocket.close();
            } catch (Exception e) {
                Logger.error("ClientConnection", "close failed", e);
            }
            if (this.listener != null) {
                this.listener.handleConnectResult(BtConstants.MessageType.DisconnectRemoteDeviceSocket, BtConstants.MessageStatus.Disconnected, information);
            }
        } else if (thread != null) {
            // Reached only when no link was opened. Closing the pending socket makes a blocked
            // connect() throw, so the attempt ends.
            thread.closeSocket();
        }
    }
}
