/*
 * Serializable record of a peer device. It holds identity, type and platform, protocol version,
 * connection data (p2pInfo, wifiDirectInfo, a socket, a WebSocket code) and key material. String
 * fields start from StringDecoder values, and the type fields start from the None entries of
 * Constants and NSDIntroductionTask.DirectType.
 */
package com.teltario.linktomyasus.sync.common;

import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.ui.utils.Constants;

import java.io.Serializable;
import java.net.Socket;
import java.security.PrivateKey;
import java.security.PublicKey;

import unnamed.P2pInfo;
import unnamed.StringDecoder;
import unnamed.WifiDirectInfo;

public class TargetDeviceInfo implements Serializable {
    public String deviceName = StringDecoder.decode(1039600591797439750L);
    public String deviceId = StringDecoder.decode(1039600587502472454L);
    public int deviceType = Constants.NSDDeviceType.None.getType();
    public int devicePlatform = Constants.NSDPlatformType.None.getType();
    public String closeReason = StringDecoder.decode(1039600583207505158L);
    public int protocolVersion = 0;
    public P2pInfo p2pInfo = null;
    public WifiDirectInfo wifiDirectInfo = null;
    public Socket wifiDirectSocket = null;
    public String encryptedBlob = StringDecoder.decode(1039600578912537862L);
    /**
     * All key material starts as null. aesKey holds raw bytes, and the direct key pair is kept
     * apart from publicKey and privateKey.
     */
    public byte[] aesKey = null;
    public PublicKey publicKey = null;
    public PrivateKey privateKey = null;
    public String webSocketCode = StringDecoder.decode(1039600574617570566L);
    public String modelName = StringDecoder.decode(1039600570322603270L);
    /**
     * transferChannelType starts at 0 and directType at the None value of
     * NSDIntroductionTask.DirectType.
     */
    public int transferChannelType = 0;
    public int directType = NSDIntroductionTask.DirectType.None.value;
    public PublicKey directPublicKey = null;
    public PrivateKey directPrivateKey = null;
    public int numOfFiles = 0;//Record how many files currently need to be transferred
}
