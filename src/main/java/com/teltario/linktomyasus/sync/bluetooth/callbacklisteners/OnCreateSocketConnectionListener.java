package com.teltario.linktomyasus.sync.bluetooth.callbacklisteners;

import android.bluetooth.BluetoothSocket;

/**
 * Single callback handed the newly created client socket.
 */
public interface OnCreateSocketConnectionListener {

    /**
     * Notifies that a socket connection was created.
     */
     void onSocketCreated(BluetoothSocket clientSocket);
}
