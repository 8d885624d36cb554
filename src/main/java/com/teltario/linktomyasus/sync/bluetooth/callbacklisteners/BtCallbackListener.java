/*
 * Declares a two-method listener for Bluetooth results and messages, plus a mutable message
 * holder.
 */
package com.teltario.linktomyasus.sync.bluetooth.callbacklisteners;

import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

import unnamed.DeviceAddress;

public interface BtCallbackListener {
    void onResult(BtConstants.MessageType messageType, DeviceAddress deviceAddress);

    void onMessage(BtCallbackListener.CallbackMessage callbackMessage);

    /**
     * Fields are public and non-final, and data is an untyped Object, so the receiver must cast it
     * to whatever type the sender stored.
     */
    public static final class CallbackMessage {
        public BtConstants.MessageType messageType;
        public BtConstants.MessageStatus status;
        public Object data;

        public CallbackMessage(BtConstants.MessageType messageType, BtConstants.MessageStatus status, Object data) {
            this.messageType = messageType;
            this.status = status;
            this.data = data;
        }
    }

}
