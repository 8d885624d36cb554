package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;

import unnamed.NioConnection;
import unnamed.ChannelPacket;
import unnamed.NioPacket;

/**
 * Callback set for a channel connection, covering connect, data, request/response, progress,
 * state, disconnect and error events, each tied to the target device where one is passed.
 */
public interface ChannelDataCallback {
    void onMessage(String message);
    void onDeviceConnected(TargetDeviceInfo device);
    void onDataReceived(NioConnection penguinNIO, NioPacket packet, TargetDeviceInfo targetDevice);
    void onPacketReceived(byte category, byte command, byte[] data);
    void onRequest(TargetDeviceInfo targetDevice, ChannelPacket requestPacket);
    void onResponse(TargetDeviceInfo targetDevice, ChannelPacket responsePacket);
    void onStateChanged(TargetDeviceInfo targetDevice, int stateCode);
    void onProgress(TargetDeviceInfo targetDevice, int packet, int total);
    void onDeviceDisconnected(TargetDeviceInfo targetDevice);
    void onError(TargetDeviceInfo targetDevice, int errorCode);
}
