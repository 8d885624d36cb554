package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;

import unnamed.P2pInfo;
import unnamed.SignalingInfo;
import unnamed.WifiDirectInfo;

/**
 * Events of a transfer channel (socket, web socket, P2P over UDT, Wi-Fi Direct) reported to its
 * NSDTransferTask: channel set-up and switch-over, received packets and the close reason.
 */
public interface ChannelDataCallback {
    void onMessage(String closeReason);
    void onWebSocketConnected(P2pInfo myP2pInfo, WifiDirectInfo myWifiDirectInfo, TargetDeviceInfo targetDevice);
    void onRequest(TargetDeviceInfo targetDevice);
    void onDeviceConnected(TargetDeviceInfo targetDevice);
    void onResponse(TargetDeviceInfo targetDevice, SignalingInfo signalingInfo);
    void onStateChanged(TargetDeviceInfo targetDevice, int wifiDirectFailedReason);
    void onReceiveStartWebSocketSend(TargetDeviceInfo targetDevice, int receiverFailReason, int wifiDirectResult);
    void onError(TargetDeviceInfo targetDevice, int resultCode);
    void onP2pConnectFailed(TargetDeviceInfo targetDevice, SignalingInfo signalingInfo);
    void onPacketReceived(byte funType, byte funSubType, byte[] data);
}
