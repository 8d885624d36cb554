/*
 * Listener through which GATT events reach the app: characteristic writes, incoming data and text,
 * connection changes and found services. Of these, GattClientCallback calls onTextReceived with
 * the UTF-8 text of a characteristic it has read.
 */
package com.teltario.linktomyasus.sync.blegattmanager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public interface BLEGattCallback {

    void onCharacteristicWritten(BluetoothDevice device, int status, int transactionId, BluetoothGattCharacteristic characteristic);

    void onDataReceived(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value);

    void onTextReceived(String text);

    void onConnectionChanged(BluetoothDevice device, int status, int newState);

    void onServiceFound(BluetoothDevice device, String service);
}
