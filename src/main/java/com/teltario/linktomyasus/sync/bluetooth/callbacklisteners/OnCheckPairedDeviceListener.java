package com.teltario.linktomyasus.sync.bluetooth.callbacklisteners;

import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

import unnamed.DeviceAddress;

public interface OnCheckPairedDeviceListener {

    /**
     * Notifies the result of checking for a paired device.
     */
    void onPairedDeviceChecked(BtConstants.MessageType type, DeviceAddress bondState);
}
