/*
 * Runs one nearby-device session for a single service type, from the introduction handshake
 * through choosing a transport, routing packets and tearing down. Outgoing packets all pass
 * through transferCallback.sendPacket, which encrypts function types 2, 7 and 15 with the session
 * key and writes to the channel that currentChannelType selects. Incoming packets reach
 * channelCallback.onPacketReceived and go to the permission step, the introduction handler or the
 * per-service task. When a WebSocket connects, channelCallback tries P2P and Wi-Fi Direct links,
 * and both sides exchange start messages over the WebSocket until each settles on one channel; a
 * socket given to initSocketChannel skips that negotiation. Data moves only once dataBundle is
 * set, the channel type is determined and the introduction is accepted.
 */
package com.teltario.linktomyasus.sync.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.SessionInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.communicate.CommunicateNSDListener;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.filetransfer.FileTransferManager;
import com.teltario.linktomyasus.sync.nsdmanager.NSDManagerCallback;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectResultEnum;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectManager;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import unnamed.ByteUtil;
import unnamed.StringAppender;
import unnamed.AccountApi;
import unnamed.WifiDirectChannel;
import unnamed.BuildInfo;
import unnamed.TextSharingChannel;
import unnamed.Logger;
import unnamed.NsdFileTransferTask;
import unnamed.NsdFileTransferReceiver;
import unnamed.StringDecoder;
import unnamed.SharedCamInterface;
import unnamed.BtSyncService;
import unnamed.NsdTransferManager;
import unnamed.NotificationUtil;
import unnamed.IntAppender;
import unnamed.PermissionTask;
import unnamed.P2pInfo;
import unnamed.NsdSharedCamTask;
import unnamed.SignalingInfo;
import unnamed.PermissionUtils;
import unnamed.UploadTask;
import unnamed.AppConfig;
import unnamed.NsdTextSharingTask;
import unnamed.WifiDirectInfo;
import unnamed.BiTrackingManager;
import unnamed.StatusRunnable;
import unnamed.StringCipherUtil;
import unnamed.BindCodeDialogFragment;
import unnamed.LocalBroadcastHelper;

/**
 * The two callback objects and the static helpers read and write the public fields directly; the
 * static helpers take the task as a parameter instead of using this. Throughout, a non-null
 * dataBundle marks the sending side, and hasDataBundle is the test each handler uses to choose
 * between the sender and receiver branches.
 */
public final class NSDTransferTask {
    /** The cipher of the nearby link's packets (funType 2, 7, 15); GeneralUtility.aesDecrypt reads them with it. */
    public static final String PACKET_CIPHER = "AES/CBC/PKCS5Padding";

    /**
     * The constructor appends the service type and task id, so a file transfer task with id "7"
     * logs under "NSDTransferTask, FileTransfer, 7".
     */
    public String logTag = "NSDTransferTask";
    public String taskId;
    /**
     * Compared as literal strings: "TextSharing", "FileTransfer" and "SharedCam" select the
     * per-service task in onAccepted and the routing in onPacketReceived, while "Mirror" and
     * "Extender" are handled only by the permission step.
     */
    public String nsdType = "";
    public NSDManagerCallback managerCallback;
    public Context context;

    /**
     * Replaced as a whole by the accepted, WebSocket-connected, P2P-connected and Wi-Fi
     * Direct-connected callbacks; its aesKey decides whether packets are encrypted and decrypted,
     * so whichever object is current at send time supplies the key.
     */
    public TargetDeviceInfo targetDeviceInfo = new TargetDeviceInfo();
    /**
     * Holds the last status string passed to notifyError, such as "Accepted", "Refused",
     * "NoResponse" or "NotificationDisabled".
     */
    public String targetDeviceState = "None";
    /**
     * Set by the permission step when it sees an introduction request (subtype 1) or response
     * (subtype 2).
     */
    public boolean introDone = false;
    public NSDIntroductionTask introTask = null;
    public PermissionTask permissionTask = null;
    /**
     * A non-null bundle makes this side the sender; notifyError clears it on any status other than
     * "Accepted", which turns every later hasDataBundle check into the receiver branch.
     */
    public Bundle dataBundle = null;
    public CommunicateNSDListener nsdListener;

    /**
     * 0 means no channel or closed, 1 the direct socket, 3 the WebSocket, 4 P2P and 5 Wi-Fi
     * Direct, matching the branches of sendPacket and the labels in notifyChannelStatus.
     */
    public int currentChannelType = 0;
    /**
     * Used for type 1, and also the only source of the peer IP address that onAccepted needs to
     * build a shared camera task.
     */
    public SocketTransfer socketChannel = null;
    /**
     * Although its type is WifiDirectChannel, this is the channel checked with isConnected and
     * sent the text start messages; it also carries introduction packets (funType 14) while type
     * is 4 or 5.
     */
    public WifiDirectChannel webSocketChannel = null;
    /**
     * Created in onWebSocketConnected only when both sides supplied P2P info.
     */
    public P2pTransferChannel p2pChannel = null;
    /**
     * Created in the Wi-Fi Direct connected handler (onError) around
     * targetDeviceInfo.wifiDirectSocket.
     */
    public SocketTransfer wifiDirectChannel = null;
    /**
     * Read once in the constructor from the "show status code" preference; gates
     * notifyChannelStatus.
     */
    public boolean showStatusCode = false;

    /**
     * Set by initSocketChannel or onChannelTypeDetermined; startDataTransfer refuses to run until
     * it is true.
     */
    public boolean channelTypeDetermined = false;
    /**
     * Set only in onAccepted; the second precondition of startDataTransfer.
     */
    public boolean introRequestAccepted = false;

    /**
     * The sender waits until both P2P and Wi-Fi Direct attempts are finished, successfully or not,
     * before falling back to the WebSocket; p2pResult and wifiDirectResult keep each attempt's
     * outcome so the fallback message can report both reasons.
     */
    public boolean p2pFinished = false;
    public boolean wifiDirectFinished = false;
    public SignalingInfo p2pResult = new SignalingInfo();
    public int wifiDirectResult = WifiDirectResultEnum.Result.None.getNumericType();

    /**
     * Each per-service task is created once in onAccepted and reused on later acceptances.
     */
    public NsdFileTransferTask fileTransferTask;
    public NsdTextSharingTask textSharingTask;
    public NsdSharedCamTask sharedCamTask;

    /**
     * Handed to the permission task, the introduction task and each per-service task, so its
     * sendPacket is the shared outbound path and its other methods receive their introduction and
     * state events.
     */
    public final NSDTransferCallaBack transferCallback = new NSDTransferCallaBack() {
        @Override
        public final void sendPacket(PacketInfo packetInfo) {
            // Only file transfer (2), text sharing (7) and shared camera (15) payloads are
            // encrypted, and only once a session key exists; introduction and permission packets
            // go out in plain form.
            if (packetInfo.funType == 2 || packetInfo.funType == 7 || packetInfo.funType == 15) {
                byte[] aesKey = targetDeviceInfo.aesKey;
                if (aesKey != null) {
                    byte[] data = packetInfo.data;
                    if (data != null) {
                        byte[] encrypted;
                        try {
                            // The 48-byte session key made in sendReply splits into a 32-byte
                            // AES-256 key and a 16-byte IV, so bytes 0 to 31 become the key and
                            // bytes 32 to 47 the IV. A key shorter than 48 bytes makes arraycopy
                            // throw, which the catch below handles.
                            byte[] keyBytes = new byte[32];
                            byte[] ivBytes = new byte[16];
                            System.arraycopy(aesKey, 0, keyBytes, 0, 32);
                            System.arraycopy(aesKey, 32, ivBytes, 0, 16);
                            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, KeyProperties.KEY_ALGORITHM_AES);
                            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                            Cipher cipher = Cipher.getInstance(PACKET_CIPHER);
                            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                            encrypted = cipher.doFinal(data);
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(1038489316254240006L),
                                    StringDecoder.decode(1038489251829730566L), e);
                            encrypted = null;
                        }
                        // The caller's PacketInfo is changed in place, so after this call its data
                        // holds ciphertext.
                        packetInfo.data = encrypted;
                    }
                }
            }

            // Chooses the channel by currentChannelType; a missing channel object for the chosen
            // type drops the packet without logging.
            if (currentChannelType == 3) {
                if (webSocketChannel != null) {
                    webSocketChannel.sendPacket(packetInfo);
                }
            } else if (currentChannelType == 1) {
                if (socketChannel != null) {
                    socketChannel.sendPacket(packetInfo);
                }
            } else if (currentChannelType == 4) {
                // On P2P, introduction packets still go over the WebSocket, since the handshake
                // runs there; a disconnected WebSocket drops the packet with an error log.
                if (packetInfo.funType == 14) {
                    if (webSocketChannel != null && webSocketChannel.isConnected()) {
                        webSocketChannel.sendPacket(packetInfo);
                    } else {
                        Logger.error(logTag, "sendDataFromNSD response to the introduction failed: WebSocket is not connected!!!");
                    }
                } else {
                    // P2P has no packet framing of its own here, so each packet is written as a
                    // 32-byte header followed by the raw payload through the UDT manager.
                    P2pTransferChannel channel = p2pChannel;
                    if (channel != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder.decode(1039303191081995526L));
                        StringAppender.append(builder, channel.taskId, 1039303105182649606L);
                        Logger.info(channel.logTag,
                                builder.append(BtSyncService.funTypeName(packetInfo.funType))
                                        .append(StringDecoder.decode(1039303070822911238L))
                                        .append(BtSyncService.funSubTypeName(packetInfo.funType, packetInfo.funSubType))
                                        .append(StringDecoder.decode(1039303023578270982L))
                                        .append(channel.socketId).toString());
                        try {
                            // Holding the channel lock keeps another sender that locks the same
                            // object from writing between this header and its payload.
                            synchronized (channel.lock) {
                                StringDecoder.decode(1039302950563826950L);
                                Logger.verbose();
                                // With no UDT socket (socketId -1) or no MAC address the packet is
                                // skipped without any error log.
                                if (channel.socketId != -1 && channel.macAddress != null) {
                                    // 32-byte header: magic, reversed MAC address, function type, sub type, data length
                                    byte[] header = new byte[32];
                                    // Bytes 0 to 3 carry the int 65536 in whatever byte order
                                    // ByteUtil.intToBytes uses.
                                    System.arraycopy(ByteUtil.intToBytes(65536), 0, header, 0, 4);
                                    // Colons are stripped before hex parsing, so
                                    // "01:23:45:67:89:ab" becomes the six bytes 01 23 45 67 89 ab;
                                    // a shorter address string makes the indexing below throw,
                                    // which the outer catch turns into a channel close.
                                    byte[] address = ByteUtil.hexToBytes(channel.macAddress.replace(
                                            ":",
                                            ""));
                                    // The MAC is stored reversed: for 01:23:45:67:89:ab, header[4]
                                    // is ab and header[9] is 01.
                                    header[4] = address[5];
                                    header[5] = address[4];
                                    header[6] = address[3];
                                    header[7] = address[2];
                                    header[8] = address[1];
                                    header[9] = address[0];
                                    header[10] = packetInfo.funType;
                                    header[11] = packetInfo.funSubType;
                                    byte[] data = packetInfo.data;
                                    if (data != null) {
                                        // Bytes 12 to 15 hold the payload length, for example 1000
                                        // for a 1000-byte payload and 0 when data is null; bytes
                                        // 16 to 31 stay zero.
                                        System.arraycopy(ByteUtil.intToBytes(data.length), 0, header, 12, 4);
                                    } else {
                                        System.arraycopy(ByteUtil.intToBytes(0), 0, header, 12, 4);
                                    }
                                    // The whole 32-byte header passes through this native routine
                                    // before sending, while the payload is sent as it is.
                                    TransferManager.encodeAllDataJNI(header, 32);
                                    try {
                                        // If the header send fails, the channel closes with the
                                        // exception message and the payload is never sent.
                                        channel.udtManager.send(channel.socketId, header, 32, 0);
                                    } catch (Exception e) {
                                        Logger.exception(channel.logTag, StringDecoder.decode(1039302718635592966L), e);
                                        channel.closeWithReason(e.getMessage());
                                        return;
                                    }
                                    try {
                                        byte[] payload = packetInfo.data;
                                        // A null payload means only the header goes out, with its
                                        // length field of 0.
                                        if (payload != null) {
                                            channel.udtManager.send(channel.socketId, payload, payload.length, 0);
                                            Logger.debug(channel.logTag,
                                                    StringDecoder.decode(1039302521067097350L) + packetInfo.data.length);
                                        }
                                    } catch (Exception e) {
                                        Logger.exception(channel.logTag, StringDecoder.decode(1039302422282849542L), e);
                                        channel.closeWithReason(e.getMessage());
                                        return;
                                    }
                                    StringDecoder.decode(1039302233304288518L);
                                    Logger.verbose();
                                }
                            }
                        } catch (Exception e) {
                            Logger.exception(channel.logTag, StringDecoder.decode(1039302177469713670L), e);
                            channel.closeWithReason(e.getMessage());
                        }
                    }
                }
            } else if (currentChannelType == 5) {
                // Wi-Fi Direct follows the same split as P2P: introduction packets stay on the
                // WebSocket and everything else goes over the Wi-Fi Direct socket.
                if (packetInfo.funType == 14) {
                    if (webSocketChannel != null && webSocketChannel.isConnected()) {
                        webSocketChannel.sendPacket(packetInfo);
                    } else {
                        Logger.error(logTag, "sendDataFromNSD response to the introduction failed: WebSocket is not connected!!!");
                    }
                } else {
                    if (wifiDirectChannel != null) {
                        wifiDirectChannel.sendPacket(packetInfo);
                    }
                }
            } else {
                // Reached for type 0 after a close, or any unassigned type; the packet is dropped.
                Logger.error(logTag, "sendDataFromNSD currentChannelType is wrong, mCurrentChannelType = " + BtSyncService.channelTypeName(currentChannelType));
            }
        }

        // Called once the introduction succeeds (see the "Accepted" branch in sendReply); it
        // builds the per-service task and, if this side already holds data and a settled channel,
        // starts the transfer at once; otherwise the channel handlers start it later.
        @Override
        public final void onAccepted(boolean needToSendData, TargetDeviceInfo targetDeviceInfo) {
            Logger.info(logTag, "createCorrespondTransferTask isSender = " + needToSendData +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType) +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", mChannelTypeDetermined:" + channelTypeDetermined);
            introRequestAccepted = true;
            // The service entry is removed from the manager once accepted, so the same peer is no
            // longer offered as a pending service.
            managerCallback.onServiceRemoved(taskId, nsdType);
            // Stamps the current channel type onto the accepted device before any service task
            // copies it.
            targetDeviceInfo.transferChannelType = currentChannelType;

            try {
                switch (nsdType) {
                    case "TextSharing":
                        if (textSharingTask == null) {
                            // The task field is replaced only when a new service task is made, so
                            // a repeat acceptance keeps the first device object.
                            NSDTransferTask.this.targetDeviceInfo = targetDeviceInfo;
                            textSharingTask = new NsdTextSharingTask(context, targetDeviceInfo, transferCallback, taskId);
                        }
                        // The sender starts at once only if the channel is already settled; if
                        // not, a channel handler calls startDataTransfer after
                        // onChannelTypeDetermined.
                        if (hasDataBundle()) {
                            if (channelTypeDetermined && introRequestAccepted) {
                                startDataTransfer(NSDTransferTask.this);
                            } else {
                                Logger.debug(logTag, "mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start text sharing later");
                            }
                        }
                        break;
                    case "FileTransfer":
                        if (fileTransferTask == null) {
                            NSDTransferTask.this.targetDeviceInfo = targetDeviceInfo;
                            fileTransferTask = new NsdFileTransferTask(context, needToSendData, targetDeviceInfo, transferCallback, taskId);
                        }

                        // While channel negotiation is still running, the file transfer task shows
                        // its early notification; startDataTransfer or the first SendSessionInfo
                        // packet removes it.
                        if (!channelTypeDetermined) {
                            fileTransferTask.sendEarlyNotification();
                        }
                        if (hasDataBundle()) {
                            if (channelTypeDetermined && introRequestAccepted) {
                                startDataTransfer(NSDTransferTask.this);
                            } else {
                                Logger.debug(logTag, "mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start file transfer later");
                            }
                        }
                        break;
                    case "SharedCam":
                        if (sharedCamTask == null) {
                            NSDTransferTask.this.targetDeviceInfo = targetDeviceInfo;
                            // A shared camera task needs the direct socket channel, because the
                            // peer IP comes from its socket; over any other transport no task is
                            // created and only an error is logged.
                            if (socketChannel != null && socketChannel.socket != null) {
                                String ip = socketChannel.socket.getInetAddress().getHostAddress();
                                sharedCamTask = new NsdSharedCamTask(targetDeviceInfo, transferCallback, nsdListener,
                                        taskId, ip);
                            } else {
                                Logger.error(logTag, "createCorrespondTransferTask NSD_SHARED_CAM wifi socket doesn't connect!!!");
                            }
                        }
                        break;
                }

                // Keeps the WebSocket channel pointing at the current device object, which
                // onAccepted may have just replaced.
                if (webSocketChannel != null) {
                    webSocketChannel.targetDevice = NSDTransferTask.this.targetDeviceInfo;
                }
            } catch (Exception e) {
                Logger.exception(logTag, "createCorrespondTransferTask failed:", e);
            }
        }

        // Despite its name, this handles incoming introduction packets (funType 14) after the
        // permission step has allowed them: subtype 1 is a request from the peer, 2 the peer's
        // answer to our request, and 3 the direct-mode key exchange.
        @Override
        public final void sendReply(PacketInfo packetInfo) {
            Logger.info(logTag, "alreadyCheckPermission packetInfo = " + packetInfo);
            if (introTask != null) {
                Logger.debug(introTask.logTag, "receiveIntroInfo , funSubType = " + BtSyncService.funSubTypeName((byte) 14, packetInfo.funSubType));
                if (packetInfo.funSubType == 1) { // Request
                    byte[] data = packetInfo.data;
                    try {
                        // The request body is UTF-8 JSON. "identifier" is required: org.json's
                        // getString throws when it is missing, and the catch below only logs, so
                        // no reply is sent.
                        JSONObject jsonObject = new JSONObject(new String(data, StandardCharsets.UTF_8));
                        Logger.debug(introTask.logTag, "askRequestForConfirm data = " + jsonObject.toString());

                        introTask.targetDevice.deviceName = jsonObject.getString("identifier");
                        if (jsonObject.has("device")) {
                            introTask.targetDevice.deviceType = jsonObject.getInt("device");
                        }
                        if (jsonObject.has("platform")) {
                            introTask.targetDevice.devicePlatform = jsonObject.getInt("platform");
                        }

                        // When the peer offers a public key, a fresh session key is built from two
                        // random UUIDs with dashes removed: 32 hex characters plus 16 hex
                        // characters give 48 ASCII bytes, the key-and-IV layout that sendPacket
                        // expects.
                        if (jsonObject.has("publicBlob")) {
                            introTask.targetDevice.aesKey = null;
                            String publicBlob = jsonObject.getString("publicBlob");
                            String part1 = UUID.randomUUID().toString().replace("-", "").substring(0, 32);
                            String part2 = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                            introTask.targetDevice.aesKey = (part1 + part2).getBytes(StandardCharsets.UTF_8);

                            // The session key goes back to the peer RSA-encrypted with its public
                            // blob and Base64-encoded; the peer reads it in the subtype 2 branch
                            // below.
                            introTask.targetDevice.encryptedBlob = Base64.encodeToString(GeneralUtility.rsaEncrypt(publicBlob, introTask.targetDevice.aesKey), Base64.DEFAULT);
                        }

                        // A request without "protocolVersion" counts as version 3, the only
                        // version this code accepts.
                        introTask.targetDevice.protocolVersion = 3;
                        if (jsonObject.has("protocolVersion")) {
                            introTask.targetDevice.protocolVersion = jsonObject.getInt("protocolVersion");
                        }

                        // Any other version is refused with VersionNotMatch and processing stops
                        // before numOfFiles or direct mode are read.
                        if (3 != introTask.targetDevice.protocolVersion) {
                            Logger.warn(introTask.logTag, "askRequestForConfirm protocolVersion isn't match, " +
                                    "protocolVersion = " + introTask.targetDevice.protocolVersion +
                                    ", UserInfo.sProtocolVersion = 3");
                            introTask.sendRefused(NSDIntroductionTask.StatusReasonType.VersionNotMatch.value);

                            int protocolVersion = introTask.targetDevice.protocolVersion;
                            // Only a newer peer version, for example 4, is stored and triggers the
                            // update dialog; an older peer such as 2 is simply refused.
                            if (3 < protocolVersion) {
                                Preference.instance.putInt(introTask.context, Preference.PrefKey.TargetProtocolVersion, protocolVersion);
                                introTask.showUpdateDialog();
                            }
                            return;
                        }

                        if (jsonObject.has("numOfFiles")) {
                            introTask.targetDevice.numOfFiles = jsonObject.getInt("numOfFiles");
                        }

                        // A non-None "directlyMode" starts the direct-mode exchange in place of
                        // asking the user: the local key pair is loaded from the Android keystore
                        // entry "KEYSTORE_INTRO_DIRECT" and the Base64 public key is sent back as
                        // subtype 3 {"key": ...}.
                        if (jsonObject.has("directlyMode") && jsonObject.getInt("directlyMode") != NSDIntroductionTask.DirectType.None.value) {
                            introTask.targetDevice.directType = jsonObject.getInt("directlyMode");
                            KeyStore ks = GeneralUtility.getKeyStore("KEYSTORE_INTRO_DIRECT");
                            introTask.targetDevice.directPublicKey = ks.getCertificate("KEYSTORE_INTRO_DIRECT").getPublicKey();
                            introTask.targetDevice.directPrivateKey = (PrivateKey) ks.getKey("KEYSTORE_INTRO_DIRECT", null);
                            String key = new String(Base64.encode(introTask.targetDevice.directPublicKey.getEncoded(), Base64.DEFAULT));

                            JSONObject object = new JSONObject();
                            object.put("key", key);
                            byte[] dataInByte = object.toString().getBytes(StandardCharsets.UTF_8);
                            PacketInfo sendInfo = new PacketInfo(false, (byte) 14, (byte) 3, dataInByte);
                            introTask.callback.sendPacket(sendInfo);
                        } else {
                            // Without direct mode the user is asked to confirm through the request
                            // UI.
                            introTask.createRequestUI();
                        }

                    } catch (Exception e) {
                        Logger.exception(introTask.logTag, "askRequestForConfirm failed: ", e);
                    }
                } else if (packetInfo.funSubType == 2) { // Response
                    try {
                        String jsonStr = new String(packetInfo.data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int responseStatus = jsonObject.getInt("status");

                        // The session key arrives RSA-encrypted under our private key; it is set
                        // before the status checks, so an accepted session can encrypt right away.
                        if (jsonObject.has("encryptedBlob")) {
                            String encryptedBlob = jsonObject.getString("encryptedBlob");
                            introTask.targetDevice.aesKey = GeneralUtility.rsaDecrypt(introTask.targetDevice.privateKey, encryptedBlob);
                        }
                        Logger.debug(introTask.logTag, "receiveIntroInfo jsonString: " + jsonStr + ", responseStatus: " + responseStatus);

                        // notifyError("Accepted") runs before onAccepted, so the manager hears of
                        // the accepted service and dataBundle is kept, since only non-accepted
                        // statuses clear it.
                        if (responseStatus == NSDIntroductionTask.StatusType.Accepted.value) {
                            if (introTask.callback != null) {
                                introTask.callback.notifyError(introTask.targetDevice.deviceName, "Accepted");
                                introTask.callback.onAccepted(true, introTask.targetDevice);
                            }
                            Logger.debug(introTask.logTag, "receiveIntroInfo cancel notification");
                            NotificationUtil.cancelNotification(introTask.context, introTask.notificationId);
                        } else if (responseStatus == NSDIntroductionTask.StatusType.Refused.value) {
                            // The refusal reason is chosen in this order: peer version 2 gives
                            // "UpdateTargetDevice"; 4 gives "UpdateLocalDevice" and the update
                            // dialog; version 3 with a non-zero notificationStatus gives
                            // "NotificationDisabled"; anything else gives "Refused". Each case
                            // then ends the session through onFinished.
                            if (introTask.callback != null) {
                                // 1. PROTOCOL_VERSION
                                int targetProtocolVersion = 3;
                                if (jsonObject.has("protocolVersion")) {
                                    targetProtocolVersion = jsonObject.getInt("protocolVersion");
                                }

                                // 2. notificationStatus
                                int notificationStatus = 0;
                                if (jsonObject.has("notificationStatus")) {
                                    notificationStatus = jsonObject.getInt("notificationStatus");
                                }

                                if (3 > targetProtocolVersion) {
                                    introTask.callback.notifyError(introTask.targetDevice.deviceName, "UpdateTargetDevice");
                                } else if (3 < targetProtocolVersion) {
                                    introTask.callback.notifyError(introTask.targetDevice.deviceName, "UpdateLocalDevice");

                                    Preference.instance.putInt(introTask.context, Preference.PrefKey.TargetProtocolVersion, targetProtocolVersion);
                                    introTask.showUpdateDialog();
                                } else if (notificationStatus != 0) {
                                    introTask.callback.notifyError(introTask.targetDevice.deviceName, "NotificationDisabled");
                                } else {
                                    introTask.callback.notifyError(introTask.targetDevice.deviceName, "Refused");
                                }
                                introTask.callback.onFinished();
                            }
                        } else if (responseStatus == NSDIntroductionTask.StatusType.Busy.value) {
                            if (introTask.callback != null) {
                                introTask.callback.notifyError(introTask.targetDevice.deviceName, "NoResponse");
                                introTask.callback.onFinished();
                            }
                        }

                        // The response timer is cancelled for any parsed response, including a
                        // status that matches none of the branches.
                        if (introTask.responseTimer != null) {
                            Logger.debug(introTask.logTag, "receiveIntroInfo cancel timer");
                            introTask.responseTimer.cancel();
                        }
                    } catch (Exception e) {
                        Logger.exception(introTask.logTag, "Parse ReceiveIntroResponse failed: ", e);
                    }
                } else if (packetInfo.funSubType == 3) { //Direct
                    byte[] data = packetInfo.data;
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data, StandardCharsets.UTF_8));
                        Logger.info(introTask.logTag, "directProcess dataStr:" + jsonObject.toString());

                        //前段給的資料，轉Json //有key(公鑰) //existing //回給aseKey
                        if (jsonObject.has("key")) {

                            String directKey = "";
                            // For an existing pairing, the secret is the session key already held
                            // for the same device name, looked up under the "SharedCam" service or
                            // the empty service name.
                            if (introTask.targetDevice.directType == NSDIntroductionTask.DirectType.Existing.value) {
                                if (jsonObject.has("serviceType")) {
                                    int directServiceType = jsonObject.getInt("serviceType");
                                    NsdTransferManager nsdTransferManager = NsdTransferManager.getInstance(introTask.context);
                                    String deviceName = introTask.targetDevice.deviceName;
                                    byte[] directkeyByte = nsdTransferManager.getSameDeviceAesKey(introTask.taskId,
                                            deviceName,
                                            directServiceType == NSDIntroductionTask.DirectServiceType.SharedCam.value ? "SharedCam" : "");

                                    // With no stored key for this device the task closes, and all
                                    // known device names are listed to the log.
                                    if (directkeyByte == null) {
                                        Logger.warn(introTask.logTag, "directProcess not found same device ase key, device name:" + introTask.targetDevice.deviceName);
                                        introTask.closeTask("directProcess not found same device ase key, device name:" + introTask.targetDevice.deviceName);
                                        NsdTransferManager.getInstance(introTask.context).listAllDeviceNames();
                                        return;
                                    }
                                    directKey = new String(directkeyByte, StandardCharsets.UTF_8);
                                } else {
                                    Logger.error(introTask.logTag, "directProcess is existing, but not include serviceType, close socket");
                                    introTask.closeTask("directProcess is existing, but not include serviceType, close socket");
                                    return;
                                }
                            } else if (introTask.targetDevice.directType == NSDIntroductionTask.DirectType.Account.value) {
                                // For account mode the secret is the proxy user, and for bind-code
                                // mode it is the code entered for the WebSocket; any other direct
                                // type sends an empty secret.
                                directKey = UserInfo.proxyUser;
                            } else if (introTask.targetDevice.directType == NSDIntroductionTask.DirectType.BindCodeByUser.value) {
                                directKey = introTask.targetDevice.webSocketCode;
                            }

                            String key = jsonObject.getString("key");
                            // The secret is RSA-encrypted with the peer's public key and sent back
                            // as subtype 3 {"data": ...}.
                            String encodeDirectKey = Base64.encodeToString(GeneralUtility.rsaEncrypt(key, directKey.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);

                            JSONObject object = new JSONObject();
                            object.put("data", encodeDirectKey);
                            byte[] dataInByte = object.toString().getBytes(StandardCharsets.UTF_8);
                            PacketInfo sendInfo = new PacketInfo(false, (byte) 14, (byte) 3, dataInByte);
                            introTask.callback.sendPacket(sendInfo);
                        }
                        else if (jsonObject.has("data")) {
                            // Decrypted with the private key loaded in the request branch, so this
                            // branch needs that request to have run first on this side.
                            String dataStr = new String(GeneralUtility.rsaDecrypt(introTask.targetDevice.directPrivateKey, jsonObject.getString("data")));
                            Logger.debug(introTask.logTag, "directProcess directType:" + introTask.targetDevice.directType);

                            // Existing pairing: accept only when the manager holds this device
                            // with exactly the same key; otherwise refuse ByUser.
                            if (introTask.targetDevice.directType == NSDIntroductionTask.DirectType.Existing.value) {
                                if (NsdTransferManager.getInstance(introTask.context).hasSameDeviceAndAesKey(introTask.targetDevice.deviceName, dataStr.getBytes(StandardCharsets.UTF_8))) {
                                    introTask.sendAccepted();
                                } else {
                                    introTask.sendRefused(NSDIntroductionTask.StatusReasonType.ByUser.value);
                                }
                            } else if (introTask.targetDevice.directType == NSDIntroductionTask.DirectType.Account.value) {
                                // Account mode auto-accepts only when logged in and the peer's
                                // proxy user matches; otherwise the user is asked instead of being
                                // refused.
                                if (!AppConfig.isLoggedIn ||
                                        !UserInfo.proxyUser.equals(dataStr)) {
                                    // 接受彈窗
                                    introTask.createRequestUI();
                                } else {
                                    //自動Accept
                                    introTask.sendAccepted();
                                }
                            } else if (introTask.targetDevice.directType == NSDIntroductionTask.DirectType.BindCodeByUser.value) {
                                // Bind-code mode accepts only when a local code is set and equals
                                // the peer's; on success the bind code dialog is told to close
                                // through a local broadcast.
                                if (TextUtils.isEmpty(introTask.targetDevice.webSocketCode) || !introTask.targetDevice.webSocketCode.equals(dataStr)) {
                                    introTask.sendRefused(NSDIntroductionTask.StatusReasonType.ByUser.value);
                                } else {
                                    //自動Accept
                                    introTask.sendAccepted();
                                    LocalBroadcastHelper.getInstance(introTask.context).sendBroadcast(new Intent(BindCodeDialogFragment.ACTION_CLOSE));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(introTask.logTag, "directProcess failed:", e);
                    }
                }
            }
        }

        // Records the peer's introduction status. "Accepted" registers the service with the
        // manager; any other status clears dataBundle. Both happen only when a manager callback is
        // set.
        @Override
        public final void notifyError(String targetDeviceIdentifier, String status) {
            Logger.debug(logTag, "onTargetDeviceIntroStateUpdate targetDeviceName: " + targetDeviceIdentifier + ", targetDeviceState: " + status);
            targetDeviceState = status;
            if (managerCallback != null) {
                if ("Accepted".equals(status)) {
                    managerCallback.onServiceAdded(nsdType, targetDeviceIdentifier, status);
                } else {
                    dataBundle = null;
                }
            }
        }

        // Closes every channel that exists, each with the closeNSDSocket reason.
        @Override
        public final void onFinished() {
            closeSocket(CloseReason.closeNSDSocket.value);
        }
    };

    /**
     * Both sides use this: the sender announces P2P after it connects, and the receiver echoes it
     * back to confirm. The message is text over the WebSocket, "1" followed by a JSON object.
     */
    private void sendStartP2pSend() {
        if (webSocketChannel != null && webSocketChannel.isConnected()) {
            WifiDirectChannel channel = webSocketChannel;
            Logger.info(channel.logTag, StringDecoder.decode(1039279508632325382L));
            try {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(1039279435617881350L), StringDecoder.decode(1039279418438012166L));
                channel.sendText("1" + object.toString());
            } catch (Exception e) {
                Logger.exception(channel.logTag, StringDecoder.decode(1039279362603437318L), e);
            }
        } else {
            Logger.warn(logTag, "sendStartP2pSend failed: WebSocket not connected");
        }
    }

    /**
     * The sender's fail reason is left out when it is None, while the receiver's Wi-Fi Direct
     * result is always included, nested in an outer JSON message with the same "1" prefix.
     */
    private void sendStartWebSocketSend(int senderFailReason, int receiverFailReason) {
        if (webSocketChannel != null && webSocketChannel.isConnected()) {
            WifiDirectChannel channel = webSocketChannel;
            Logger.info(channel.logTag,
                    StringDecoder.decode(1039280187237158150L) + SenderEnum.failReasonName(senderFailReason)
                            + StringDecoder.decode(1039280019733433606L) + WifiDirectResultEnum.resultName(receiverFailReason));
            try {
                JSONObject object = new JSONObject();
                if (senderFailReason != SenderEnum.Fail.None.getNumericType()) {
                    object.put(StringDecoder.decode(1039279912359251206L), senderFailReason);
                }
                object.put(StringDecoder.decode(1039279865114610950L), receiverFailReason);
                JSONObject message = new JSONObject();
                message.put(StringDecoder.decode(1039279774920297734L), StringDecoder.decode(1039279757740428550L));
                message.put(StringDecoder.decode(1039279676136049926L), object);
                channel.sendText("1" + message.toString());
            } catch (Exception e) {
                Logger.exception(channel.logTag, StringDecoder.decode(1039279641776311558L), e);
            }
        } else {
            Logger.warn(logTag, "sendStartWebSocketSend failed: WebSocket not connected");
        }
    }

    /**
     * Same pattern as sendStartP2pSend, announcing or confirming the Wi-Fi Direct channel.
     */
    private void sendStartWifiDirectSend() {
        if (webSocketChannel != null && webSocketChannel.isConnected()) {
            WifiDirectChannel channel = webSocketChannel;
            Logger.info(channel.logTag, StringDecoder.decode(1039279255229254918L));
            try {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(1039279152150039814L), StringDecoder.decode(1039279134970170630L));
                channel.sendText("1" + object.toString());
            } catch (Exception e) {
                Logger.exception(channel.logTag, StringDecoder.decode(1039279049070824710L), e);
            }
        } else {
            Logger.warn(logTag, "sendStartWifiDirectSend failed: WebSocket not connected");
        }
    }

    /**
     * Builds a JSON report of one connection attempt and uploads it through AccountApi; exceptions
     * are only logged.
     */
    private void sendSignalingInfoToCloud(SignalingInfo signalingInfo, int receiverFailReason) {
        try {
            JSONObject object = new JSONObject();
            object.put("ModelName", UserInfo.modelName);
            object.put("OS", 1);
            object.put("OSVersion", UserInfo.osVersion);
            object.put("ServiceVersion", "");
            object.put("AppVersion", "3.0.0.0.2310.20");
            // A non-zero successReason reports ConnectionMethod 0 and zero reports 1, so a failed
            // attempt with successReason 0 uploads 1.
            object.put("ConnectionMethod", signalingInfo.successReason != 0 ? 0 : 1);
            object.put("SenderDeviceId", UserInfo.deviceId);
            object.put("SenderNatType", UserInfo.natType);
            object.put("SenderNICount", UserInfo.niCount);
            object.put("SenderNIType", UserInfo.niType);
            // Receiver fields fall back to empty strings or 0 when no device or no P2P info is
            // known.
            object.put("ReceiverModelName", targetDeviceInfo != null ? targetDeviceInfo.modelName : "");
            object.put("ReceiverDeviceId", targetDeviceInfo != null ? targetDeviceInfo.deviceId : "");
            object.put("ReceiverNatType",
                    targetDeviceInfo != null && targetDeviceInfo.p2pInfo != null ? targetDeviceInfo.p2pInfo.natType : 0);
            object.put("ReceiverNICount",
                    targetDeviceInfo != null && targetDeviceInfo.p2pInfo != null ? targetDeviceInfo.p2pInfo.niCount : 0);
            object.put("ReceiverNIType",
                    targetDeviceInfo != null && targetDeviceInfo.p2pInfo != null ? targetDeviceInfo.p2pInfo.niType : 0);
            object.put("SuccessReason", signalingInfo.successReason);
            object.put("SenderFailReason", signalingInfo.failReason);
            object.put("ReceiverFailReason", receiverFailReason);
            object.put("IsDebug", false);
            object.put("Recorder", 1);
            object.put("UdtConnectTime", signalingInfo.udtConnectTime);
            object.put("UdpPunchTime", signalingInfo.udpPunchTime);
            AccountApi.getInstance(context).uploadSignalingInfo(object.toString());
        } catch (Exception e) {
            Logger.exception(logTag, "signalingInfoCloudTransfer failed: ", e);
        }
    }

    /**
     * Given to each SocketTransfer and P2pTransferChannel. Several method names differ from their
     * log tags: onRequest handles a received startP2pSend, onDeviceConnected a received
     * startWifiDirectSend, onResponse a P2P connect, onStateChanged a Wi-Fi Direct failure,
     * onError a Wi-Fi Direct connect, and onMessage a channel close.
     */
    public final ChannelDataCallback channelCallback = new ChannelDataCallback() {
        @Override
        public final void onWebSocketConnected(P2pInfo myP2pInfo, WifiDirectInfo myWifiDirectInfo, TargetDeviceInfo targetDeviceInfo) {
            // Only read for the log line below.
            String isWifiDirectOccupied = String.valueOf(WifiDirectManager.getInstance().running);
            P2pInfo targetP2pInfo = targetDeviceInfo.p2pInfo;
            WifiDirectInfo targetWifiDirectInfo = targetDeviceInfo.wifiDirectInfo;
            Logger.info(logTag, "onWebSocketConnected currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType) +
                    ", isWifiDirectOccupied: " + isWifiDirectOccupied +
                    ", myP2pIngo: " + (myP2pInfo != null ? String.valueOf(myP2pInfo.natType) : "null") +
                    ", targetDeviceInfo.p2pInfo: " + (targetP2pInfo != null ? String.valueOf(targetP2pInfo.natType) : "null") +
                    ", myWifiDirectInfo: " + (myWifiDirectInfo != null ? myWifiDirectInfo.groupName : "null") +
                    ", targetDeviceInfo.wifiDirectInfo: " + (targetWifiDirectInfo != null ? targetWifiDirectInfo.groupName : "null"));
            // The WebSocket becomes the starting channel; P2P or Wi-Fi Direct may replace it
            // later.
            currentChannelType = 3;
            // The incoming device object has no bind code, so the code from the old object is
            // copied over before the old object is replaced.
            String webSocketCode = NSDTransferTask.this.targetDeviceInfo.webSocketCode;
            NSDTransferTask.this.targetDeviceInfo = targetDeviceInfo;
            targetDeviceInfo.webSocketCode = webSocketCode;
            // The introduction task switches to the new device, and the sender starts the
            // introduction over the WebSocket at this point.
            introTask.setTargetDevice(targetDeviceInfo);
            if (hasDataBundle()) {
                introTask.sendIntroduction(dataBundle);
            }

            // Wi-Fi Direct runs only when both sides supplied its info. A receiver whose peer is
            // not Windows joins the peer's group; a sender, or any side facing a Windows peer,
            // creates the group and becomes its owner.
            if (myWifiDirectInfo != null && targetDeviceInfo.wifiDirectInfo != null) {
                if (!hasDataBundle() && targetDeviceInfo.devicePlatform != Constants.NSDPlatformType.Windows.getType()) {
                    WifiDirectManager manager = WifiDirectManager.getInstance();
                    WifiDirectInfo wifiDirectInfo = targetDeviceInfo.wifiDirectInfo;
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(1040104421526031622L));
                    StringAppender.append(builder, wifiDirectInfo.groupName, 1040104223957536006L);
                    Logger.debug(manager.logTag, builder.append(wifiDirectInfo.deviceAddress).toString());
                    try {
                        NsdTransferManager.getInstance(App.appContext).setStatus(StringDecoder.decode(1040104185302830342L));
                        manager.isGroupOwner = false;
                        manager.targetWifiDirectInfo = wifiDirectInfo;
                        // Joining is given 30000 ms before the timeout task runs.
                        manager.connectToGroup();
                        (manager.connectTimer = new Timer()).schedule(manager.new ConnectTimeoutTask(), 30000L);
                    } catch (Exception e) {
                        Logger.exception(manager.logTag, StringDecoder.decode(1040104129468255494L), e);
                    }
                } else {
                    WifiDirectManager manager = WifiDirectManager.getInstance();
                    WifiDirectInfo wifiDirectInfo = targetDeviceInfo.wifiDirectInfo;
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(1040104851022761222L));
                    StringAppender.append(builder, wifiDirectInfo.groupName, 1040104640569363718L);
                    Logger.debug(manager.logTag, builder.append(wifiDirectInfo.deviceAddress).toString());
                    try {
                        NsdTransferManager.getInstance(App.appContext).setStatus(StringDecoder.decode(1040104601914658054L));
                        manager.isGroupOwner = true;
                        manager.targetWifiDirectInfo = wifiDirectInfo;
                        // Creating the group is given 10000 ms before its timeout task runs.
                        manager.createGroup();
                        (manager.createGroupTimer = new Timer()).schedule(manager.new CreateGroupTimeoutTask(), 10000L);
                    } catch (Exception e) {
                        Logger.exception(manager.logTag, StringDecoder.decode(1040104546080083206L), e);
                    }
                }
            } else {
                // Without Wi-Fi Direct info on either side, any group this task owns is released
                // and the attempt counts as finished, so a P2P failure alone can trigger the
                // fallback.
                if (myWifiDirectInfo == null) {
                    Logger.warn(logTag, "onWebSocketConnected myWifiDirectInfo == null");
                    WifiDirectManager.getInstance().releaseIfOwner(taskId, "myWifiDirectInfo == null");
                } else if (targetDeviceInfo.wifiDirectInfo == null) {
                    Logger.warn(logTag, "onWebSocketConnected mTargetDeviceInfo.wifiDirectInfo == null");
                    WifiDirectManager.getInstance().releaseIfOwner(taskId, "mTargetDeviceInfo.wifiDirectInfo == null");
                }
                wifiDirectFinished = true;
            }

            // The P2P channel is built with the updated device object, and isSender follows
            // hasDataBundle.
            if (myP2pInfo != null && targetDeviceInfo.p2pInfo != null) {
                myP2pInfo.isSender = hasDataBundle();
                p2pChannel = new P2pTransferChannel(nsdType, taskId, myP2pInfo, NSDTransferTask.this.targetDeviceInfo, channelCallback);
            } else {
                if (myP2pInfo == null) {
                    Logger.warn(logTag, "onWebSocketConnected myP2pInfo == null");
                } else if (targetDeviceInfo.p2pInfo == null) {
                    Logger.warn(logTag, "onWebSocketConnected targetDeviceInfo.p2pInfo == null");
                }
                // Without P2P info the attempt counts as finished right away.
                p2pFinished = true;
            }

            // If neither link can even be tried, the sender falls back to the WebSocket at once,
            // passing the current Wi-Fi Direct result.
            if ((myP2pInfo == null || targetDeviceInfo.p2pInfo == null)
                    && (myWifiDirectInfo == null || targetDeviceInfo.wifiDirectInfo == null)
                    && hasDataBundle()) {
                Logger.debug(logTag, "onWebSocketConnected sender sendStartWebSocketSend when both p2pInfo and wifiDirectInfo are null");
                sendStartWebSocketSend(SenderEnum.Fail.None.getNumericType(), wifiDirectResult);
            }
        }

        // Handles a received startP2pSend. The sender gets this after the receiver confirms, and
        // the receiver gets it first from the sender.
        @Override
        public final void onRequest(TargetDeviceInfo targetDeviceInfo) {
            Logger.info(logTag, "onReceiveStartP2pSend currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType));
            // Honoured only while P2P is still current and the UDT socket has a connected peer;
            // otherwise this side asks for the WebSocket fallback.
            if (currentChannelType == 4) {
                if (p2pChannel != null && p2pChannel.socketId != -1
                        && p2pChannel.udtManager.getpeername(p2pChannel.socketId) != null) {
                    onChannelTypeDetermined(NSDTransferTask.this);
                    // The sender starts the transfer and then closes the WebSocket; onMessage
                    // ignores that close because the type is 4 and the reason is startP2pSend. The
                    // receiver confirms with its own startP2pSend.
                    if (hasDataBundle()) {
                        if (channelTypeDetermined && introRequestAccepted) {
                            startDataTransfer(NSDTransferTask.this);
                            closeWebSocketChannel(CloseReason.startP2pSend.value);
                        } else {
                            Logger.debug(logTag, "onReceiveStartP2pSend mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start file transfer later");
                        }
                    } else {
                        sendStartP2pSend();
                    }
                    notifyChannelStatus(NSDTransferTask.this);
                } else {
                    Logger.warn(logTag, "onReceiveStartP2pSend failed: P2p not connected!");
                    sendStartWebSocketSend(SenderEnum.Fail.None.getNumericType(), wifiDirectResult);
                }
            } else if (currentChannelType == 3 || currentChannelType == 5) {
                Logger.warn(logTag, "onReceiveStartP2pSend but current channel is: " + BtSyncService.channelTypeName(currentChannelType));
                if (webSocketChannel != null && webSocketChannel.isConnected()) {
                    currentChannelType = 3;
                    onChannelTypeDetermined(NSDTransferTask.this);
                    if (hasDataBundle()) {
                        if (channelTypeDetermined && introRequestAccepted) {
                            startDataTransfer(NSDTransferTask.this);
                        } else {
                            Logger.debug(logTag, "onReceiveStartP2pSend mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start file transfer later");
                        }
                    } else {
                        sendStartWebSocketSend(SenderEnum.Fail.None.getNumericType(), wifiDirectResult);
                    }
                } else {
                    Logger.warn(logTag, "onReceiveStartP2pSend current channel is: " + BtSyncService.channelTypeName(currentChannelType) + ", but websocket isn't not connected!");
                }
                closeP2pChannel(CloseReason.startWebSocketSend.value);
            } else {
                Logger.warn(logTag, "onReceiveStartP2pSend failed: WebSocket and P2p are both not connected");
            }
        }

        // Handles a received startWifiDirectSend, following the same confirm-and-start pattern as
        // onRequest.
        @Override
        public final void onDeviceConnected(TargetDeviceInfo targetDeviceInfo) {
            Logger.info(logTag, "onReceiveStartWifiDirectSend currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType));
            if (currentChannelType == 5) {
                if (wifiDirectChannel != null) {
                    onChannelTypeDetermined(NSDTransferTask.this);
                    if (hasDataBundle()) {
                        if (channelTypeDetermined && introRequestAccepted) {
                            startDataTransfer(NSDTransferTask.this);
                            closeWebSocketChannel(CloseReason.startWifiDirectSend.value);
                        } else {
                            Logger.debug(logTag, "onReceiveStartWifiDirectSend mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start file transfer later");
                        }
                        // The sender reports a Wi-Fi Direct success to tracking after starting.
                        reportCloudTransfer(NSDTransferTask.this, WifiDirectResultEnum.Result.Success.getNumericType());
                    } else {
                        sendStartWifiDirectSend();
                    }
                    notifyChannelStatus(NSDTransferTask.this);
                } else {
                    Logger.debug(logTag, "onReceiveStartWifiDirectSend failed: mWifiDirectChannel is null");
                    sendStartWebSocketSend(SenderEnum.Fail.None.getNumericType(), wifiDirectResult);
                }
            } else if (currentChannelType == 3 || currentChannelType == 4) {
                Logger.warn(logTag, "onReceiveStartWifiDirectSend but current channel is: " + BtSyncService.channelTypeName(currentChannelType));
                if (webSocketChannel != null && webSocketChannel.isConnected()) {
                    currentChannelType = 3;
                    onChannelTypeDetermined(NSDTransferTask.this);
                    if (hasDataBundle()) {
                        if (channelTypeDetermined && introRequestAccepted) {
                            startDataTransfer(NSDTransferTask.this);
                        } else {
                            Logger.debug(logTag, "onReceiveStartWifiDirectSend mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start file transfer later");
                        }
                    } else {
                        sendStartWebSocketSend(SenderEnum.Fail.None.getNumericType(), wifiDirectResult);
                    }
                } else {
                    Logger.warn(logTag, "onReceiveStartWifiDirectSend current channel is: " + BtSyncService.channelTypeName(currentChannelType) + ", but websocket isn't not connected!");
                }
                closeWifiDirectChannel(CloseReason.startWebSocketSend.value);
            }
        }

        // P2P connected: P2P becomes the channel, the signaling result is kept for status display
        // and reports, and any Wi-Fi Direct group this task owns is released.
        @Override
        public final void onResponse(TargetDeviceInfo targetDeviceInfo, SignalingInfo signalingInfo) {
            Logger.info(logTag, "onP2pConnected currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType) +
                    ", successReasonId: " + SenderEnum.successReasonName(signalingInfo.successReason));
            currentChannelType = 4;
            NSDTransferTask.this.targetDeviceInfo = targetDeviceInfo;
            p2pFinished = true;
            p2pResult = signalingInfo;

            WifiDirectManager.getInstance().releaseIfOwner(taskId, CloseReason.startP2pSend.value);

            // Only the sender announces the switch and uploads the signaling report; the receiver
            // waits for the announcement in onRequest.
            if (hasDataBundle()) {
                sendStartP2pSend();
                sendSignalingInfoToCloud(signalingInfo, SenderEnum.Fail.None.getNumericType());
            }
            notifyChannelStatus(NSDTransferTask.this);
        }

        // Wi-Fi Direct failed; its reason is stored for later fallback messages and reports.
        @Override
        public final void onStateChanged(TargetDeviceInfo targetDeviceInfo, int wifiDirectFailedReason) {
            Logger.info(logTag, "onWifiDirectConnectFailed currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType) +
                    ", wifiDirect failed reason: " + WifiDirectResultEnum.resultName(wifiDirectFailedReason));
            wifiDirectFinished = true;
            wifiDirectResult = wifiDirectFailedReason;
            if (hasDataBundle()) {
                // The sender falls back only when P2P is also finished and nothing replaced the
                // WebSocket; for example, if P2P failed earlier, this sends both fail reasons now,
                // and otherwise onP2pConnectFailed sends them later.
                if (p2pFinished && currentChannelType == 3) {
                    sendStartWebSocketSend(p2pResult.failReason, wifiDirectFailedReason);
                } else {
                    Logger.debug(logTag, "onWifiDirectConnectFailed sender wait p2p finish");
                }
            }
        }

        // The peer asked for the WebSocket: this side settles on it and closes any P2P or Wi-Fi
        // Direct channel it had switched to.
        @Override
        public final void onReceiveStartWebSocketSend(TargetDeviceInfo targetDeviceInfo, int receiverFailReason, int wifiDirectResultCode) {
            Logger.info(logTag, "onReceiveStartWebSocketSend currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType));
            if (webSocketChannel != null && webSocketChannel.isConnected()) {
                onChannelTypeDetermined(NSDTransferTask.this);
                if (currentChannelType == 4) {
                    Logger.warn(logTag, "onReceiveStartWebSocketSend but current channel is p2p, closeP2pChannel!");
                    closeP2pChannel(CloseReason.startWebSocketSend.value);
                }
                if (currentChannelType == 5) {
                    Logger.warn(logTag, "onReceiveStartWebSocketSend but current channel is WifiDirect, closeWifiDirectChannel!");
                    closeWifiDirectChannel(CloseReason.startWebSocketSend.value);
                }
                currentChannelType = 3;
                if (hasDataBundle()) {
                    if (channelTypeDetermined && introRequestAccepted) {
                        startDataTransfer(NSDTransferTask.this);
                    } else {
                        Logger.debug(logTag, "onReceiveStartWebSocketSend mChannelTypeDetermined: " + channelTypeDetermined + ", mIntroRequestAccepted: " + introRequestAccepted + ", start file transfer later");
                    }
                    // A None reason from the receiver is only logged; a real one is uploaded with
                    // an empty SignalingInfo so the report carries only the receiver's side.
                    if (receiverFailReason == SenderEnum.Fail.None.getNumericType()) {
                        Logger.warn(logTag, "onReceiveStartWebSocketSend the failed reason not sent from the receiver!!!");
                    } else {
                        sendSignalingInfoToCloud(new SignalingInfo(), receiverFailReason);
                    }
                    reportCloudTransfer(NSDTransferTask.this, wifiDirectResultCode);
                } else {
                    // The receiver confirms with its own startWebSocketSend, which makes the
                    // sender run this handler in turn.
                    sendStartWebSocketSend(SenderEnum.Fail.None.type, wifiDirectResult);
                }
                notifyChannelStatus(NSDTransferTask.this);
            } else {
                Logger.warn(logTag, "onReceiveStartWebSocketSend failed: WebSocket not connected!");
            }
        }

        // Despite its name, this is the Wi-Fi Direct connect: the channel switches to type 5 over
        // the connected socket, and any P2P channel is closed, which onMessage ignores because the
        // type is 5 and the reason is startWifiDirectSend.
        @Override
        public final void onError(TargetDeviceInfo targetDeviceInfo, int resultCode) {
            Logger.info(logTag, "onWifiDirectConnected currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType));
            wifiDirectFinished = true;
            currentChannelType = 5;
            NSDTransferTask.this.targetDeviceInfo = targetDeviceInfo;
            wifiDirectResult = resultCode;
            wifiDirectChannel = new SocketTransfer(5, nsdType, taskId, targetDeviceInfo.wifiDirectSocket, channelCallback);
            if (p2pChannel != null) {
                closeP2pChannel(CloseReason.startWifiDirectSend.value);
            }

            if (hasDataBundle()) {
                sendStartWifiDirectSend();
            }
            notifyChannelStatus(NSDTransferTask.this);
        }

        // P2P failed; mirrors onStateChanged, falling back only once Wi-Fi Direct is also finished
        // and the WebSocket is still current.
        @Override
        public final void onP2pConnectFailed(TargetDeviceInfo targetDeviceInfo, SignalingInfo signalingInfo) {
            Logger.info(logTag, "onP2pConnectFailed currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) +
                    ", targetDeviceName: " + targetDeviceInfo.deviceName +
                    ", targetDevicePlatform: " + BtSyncService.platformName(targetDeviceInfo.devicePlatform) +
                    ", targetDeviceType: " + BtSyncService.deviceTypeName(targetDeviceInfo.deviceType) +
                    ", failReasonId: " + SenderEnum.failReasonName(signalingInfo.failReason));
            p2pFinished = true;
            p2pResult = signalingInfo;
            if (hasDataBundle()) {
                if (wifiDirectFinished && currentChannelType == 3) {
                    sendStartWebSocketSend(signalingInfo.failReason, wifiDirectResult);
                } else {
                    Logger.debug(logTag, "onP2pConnectFailed sender wait wifi direct finish");
                }
                // A NotifyStop failure means the receiver cancelled P2P, and its report is
                // uploaded in onReceiveStartWebSocketSend, so none is sent here.
                if (signalingInfo.failReason == SenderEnum.Fail.NotifyStop.getNumericType()) {
                    Logger.warn(logTag, "onP2pConnectFailed p2p connection failed by the cancellation from the receiver, signalingInfo was sent onReceiveStartWebSocketSend");
                } else {
                    sendSignalingInfoToCloud(signalingInfo, SenderEnum.Fail.None.getNumericType());
                }
            }
        }

        // Single entry for packets from any channel: funType 99 goes to the listener, 14
        // (introduction) and 12 (permission) go to the permission task, and the rest go by service
        // type, after decrypting that service's function type when a key exists.
        @Override
        public final void onPacketReceived(byte funType, byte funSubType, byte[] rawData) {
            PacketInfo packetInfo = new PacketInfo(false, funType, funSubType, rawData);

            if (funType == 99) {
                nsdListener.onPacketReceived(packetInfo);
            } else {
                // permissionTask is set in the constructor, so introduction packets are routed
                // here and reach sendReply only after the permission check for the service type
                // passes.
                if (funType == 14 && permissionTask != null) {
                    PermissionTask task = permissionTask;
                    if (funSubType == 1 || funSubType == 2) {
                        introDone = true;
                    }
                    // The packet is stored so the permission task can act on it after a dialog,
                    // notification or timer.
                    task.pendingPacket = packetInfo;
                    try {
                        // The peer's name is read early for the prompt text; a parse failure is
                        // logged and the check goes on with the previous name.
                        JSONObject jsonObject = new JSONObject(new String(packetInfo.data, StandardCharsets.UTF_8));
                        if (jsonObject.has("identifier")) {
                            task.targetDevice.deviceName = jsonObject.getString("identifier");
                            Logger.debug(task.logTag, "checkPermission targetDeviceName = " + task.targetDevice.deviceName);
                        }
                    } catch (Exception e) {
                        Logger.exception(task.logTag, "checkPermission failed: ", e);
                    }
                    switch (task.nsdType) {
                        case "Mirror":
                            // Mirror: with permission, the request goes straight on; if nothing is
                            // mirroring, extending or sharing the camera, the user is notified and
                            // a 60000 ms timer starts; otherwise the request is refused ByUser.
                            if (PermissionUtils.hasScreenMirrorPermission(task.context, false)) {
                                if (task.callback != null) {
                                    task.callback.sendReply(packetInfo);
                                }
                            } else if (!BackgroundMonitorService.isScreenMirroringEnabled && !BuildInfo.isScreenExtendEnabled
                                    && !SharedCamInterface.sharedCamEnabled) {
                                // With notifications off there is no way to ask the user, so the
                                // request is refused with NotificationDisabled.
                                if (!GeneralUtility.isNotificationEnabled(task.context)) {
                                    task.sendRefused(NSDIntroductionTask.StatusReasonType.NotificationDisabled.value);
                                } else {
                                    String deviceName = task.targetDevice.deviceName != null ? task.targetDevice.deviceName : "";
                                    task.showNotification(String.format(task.context.getString(R.string.sync_15_34_54), deviceName),
                                            task.context.getString(R.string.sync_17_35_02),
                                            "RunSettingScreenMirroringPermissionFlow");
                                    if (task.timer == null) {
                                        task.timer = new Timer();
                                    }
                                    Logger.debug(task.logTag, "askRequestForMirrorPermission start timer");
                                    task.timer.schedule(task.timeoutTask, 60000L);
                                }
                            } else {
                                Logger.warn(task.logTag, "Screen mirror/extender/sharedCam already enable, return refused, isScreenMirroringEnabled = "
                                        + BackgroundMonitorService.isScreenMirroringEnabled + ", isScreenExtendEnabled = "
                                        + BuildInfo.isScreenExtendEnabled + ", isSharedCamEnable = " + SharedCamInterface.sharedCamEnabled);
                                task.sendRefused(NSDIntroductionTask.StatusReasonType.ByUser.value);
                            }
                            break;
                        // Extender and text sharing need no local permission and go straight on.
                        case "Extender":
                        case "TextSharing":
                            if (task.callback != null) {
                                task.callback.sendReply(packetInfo);
                            }
                            break;
                        case "FileTransfer":
                            // File transfer needs storage permission; without it, a dialog is
                            // shown when the app is in the foreground and a notification
                            // otherwise, and the 60000 ms timer starts in both cases.
                            if (PermissionUtils.hasStoragePermission(task.context, false)) {
                                if (task.callback != null) {
                                    task.callback.sendReply(packetInfo);
                                }
                            } else {
                                String deviceName = task.targetDevice.deviceName != null ? task.targetDevice.deviceName : "";
                                String message = String.format(task.context.getString(R.string.sync_15_34_40), deviceName);
                                String title = task.context.getString(R.string.sync_17_35_01);
                                if (App.inForeground) {
                                    task.showDialog(message, title, "RunSettingAccessStoragePermissionFlow");
                                } else if (!GeneralUtility.isNotificationEnabled(task.context)) {
                                    task.sendRefused(NSDIntroductionTask.StatusReasonType.NotificationDisabled.value);
                                } else {
                                    task.showNotification(message, title, "RunSettingAccessStoragePermissionFlow");
                                }
                                if (task.timer == null) {
                                    task.timer = new Timer();
                                }
                                Logger.debug(task.logTag, "askRequestForStoragePermission start timer");
                                task.timer.schedule(task.timeoutTask, 60000L);
                            }
                            break;
                        // Shared camera is refused with Occupied, not ByUser, when a mirror,
                        // extend or camera session is already running.
                        case "SharedCam":
                            if (PermissionUtils.hasSharedCamPermission(task.context)) {
                                if (task.callback != null) {
                                    task.callback.sendReply(packetInfo);
                                }
                            } else if (!BackgroundMonitorService.isScreenMirroringEnabled && !BuildInfo.isScreenExtendEnabled
                                    && !SharedCamInterface.sharedCamEnabled) {
                                String deviceName = task.targetDevice.deviceName != null ? task.targetDevice.deviceName : "";
                                String message = String.format(task.context.getString(R.string.sync_17_42_12), deviceName);
                                String title = task.context.getString(R.string.sync_17_42_14);
                                if (App.inForeground) {
                                    task.showDialog(message, title, "RunSettingAccessSharedCamPermissionFlow");
                                } else if (!GeneralUtility.isNotificationEnabled(task.context)) {
                                    task.sendRefused(NSDIntroductionTask.StatusReasonType.NotificationDisabled.value);
                                } else {
                                    task.showNotification(message, title, "RunSettingAccessSharedCamPermissionFlow");
                                }
                                if (task.timer == null) {
                                    task.timer = new Timer();
                                }
                                Logger.debug(task.logTag, "askRequestForShardCamPermission start timer");
                                task.timer.schedule(task.timeoutTask, 60000L);
                            } else {
                                Logger.warn(task.logTag, "Screen mirror/extender/sharedCam already enable, return refused, isScreenMirroringEnabled = "
                                        + BackgroundMonitorService.isScreenMirroringEnabled + ", isScreenExtendEnabled = "
                                        + BuildInfo.isScreenExtendEnabled + ", isSharedCamEnable = " + SharedCamInterface.sharedCamEnabled);
                                task.sendRefused(NSDIntroductionTask.StatusReasonType.Occupied.value);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (funType == 12 && permissionTask != null) {
                    PermissionTask task = permissionTask;
                    Logger.debug(task.logTag, "receivePermission funSubType = " + BtSyncService.funSubTypeName(packetInfo.funType, packetInfo.funSubType));
                    try {
                        byte[] data = packetInfo.data;
                        if (packetInfo.funType == 12) {
                            byte subType = packetInfo.funSubType;
                            // Subtype 1 replies with the 4-byte permission flags from
                            // PermissionUtils.
                            if (subType == 1) {
                                int flags = PermissionUtils.getPermissionFlags(task.context);
                                byte[] reply = new byte[4];
                                System.arraycopy(ByteUtil.intToBytes(flags), 0, reply, 0, 4);
                                task.callback.sendPacket(new PacketInfo(false, (byte) 12, (byte) 1, reply));
                            } else if (subType == 2) {
                                byte[] reply = new byte[1];
                                reply[0] = PermissionUtils.hasStoragePermission(task.context, true) ? (byte) 1 : (byte) 2;
                                task.callback.sendPacket(new PacketInfo(false, (byte) 12, (byte) 2, reply));
                            } else if (subType == 3) {
                                byte[] reply = new byte[2];
                                reply[0] = PermissionUtils.hasScreenMirrorPermission(task.context, true) ? (byte) 1 : (byte) 2;
                                reply[1] = data[0];
                                task.callback.sendPacket(new PacketInfo(false, (byte) 12, (byte) 3, reply));
                            } else if (subType == 4) {
                                byte[] reply = new byte[1];
                                PermissionUtils.checkPermissionState(task.context);
                                reply[0] = 2;
                                task.callback.sendPacket(new PacketInfo(false, (byte) 12, (byte) 4, reply));
                            } else if (subType == 5) {
                                byte[] reply = new byte[1];
                                reply[0] = PermissionUtils.isPermissionGranted(task.context) ? (byte) 1 : (byte) 2;
                                task.callback.sendPacket(new PacketInfo(false, (byte) 12, (byte) 5, reply));
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(task.logTag, "receivePermission failed:", e);
                        if (task.callback != null) {
                            task.callback.onFinished();
                        }
                    }
                } else if (nsdType.equals("FileTransfer") && fileTransferTask != null) {
                    // Only file transfer packets (funType 2) are decrypted; in this branch,
                    // packets of other function types are not passed on.
                    if (packetInfo.funType == 2 &&
                            targetDeviceInfo.aesKey != null) {
                        packetInfo.data = GeneralUtility.aesDecrypt(targetDeviceInfo.aesKey, packetInfo.data);
                    }
                    NsdFileTransferTask task = fileTransferTask;
                    byte[] data = packetInfo.data;
                    EventInfo eventInfo = new EventInfo();
                    // Subtypes map to file transfer events: 1 to 2051, 2 to 2053, 3 to 2056 or
                    // 2054 and 4 to 2057 or 2055 depending on data[0], 5 to 2064 and 6 to 2065.
                    if (packetInfo.funType == 2) {
                        Logger.debug(task.TAG, "receiveData type = " + BtSyncService.funSubTypeName(packetInfo.funType, packetInfo.funSubType));
                        switch (packetInfo.funSubType) {
                            case 1:
                                Logger.debug(task.TAG, "receiveData type = SendSessionInfo");
                                // The first SendSessionInfo marks the transfer as started and
                                // removes the early notification shown from onAccepted.
                                if (task.earlyNotificationId != 0) {
                                    task.fileTransferStarted = true;
                                    task.removeEarlyNotification();
                                }
                                eventInfo.type = 2051;
                                eventInfo.data = data;
                                break;
                            case 2:
                                Logger.debug(task.TAG, "receiveData type = SendFile");
                                eventInfo.type = 2053;
                                eventInfo.data = data;
                                break;
                            case 3:
                                // A data[0] other than 1 or 2 leaves eventInfo.type at its
                                // default, and the event is still handed on.
                                if (data[0] == 1) {
                                    eventInfo.type = 2056;
                                } else if (data[0] == 2) {
                                    eventInfo.type = 2054;
                                }
                                eventInfo.data = data;
                                break;
                            case 4:
                                if (data[0] == 1) {
                                    eventInfo.type = 2057;
                                } else if (data[0] == 2) {
                                    eventInfo.type = 2055;
                                }
                                eventInfo.data = data;
                                break;
                            case 5:
                                eventInfo.type = 2064;
                                eventInfo.data = data;
                                break;
                            case 6:
                                eventInfo.type = 2065;
                                eventInfo.data = data;
                                break;
                            default:
                                Logger.debug(task.TAG, "receive wrong funSubType, funSubType = " + packetInfo.funSubType);
                                break;
                        }
                        // Events are dropped when the file transfer manager is not set up.
                        FileTransferManager manager = task.fileTransferManager;
                        if (manager != null) {
                            manager.handleEvent(eventInfo);
                        }
                    }
                } else if (nsdType.equals("TextSharing") && textSharingTask != null) {
                    if (packetInfo.funType == 7 &&
                            targetDeviceInfo.aesKey != null) {
                        packetInfo.data = GeneralUtility.aesDecrypt(targetDeviceInfo.aesKey, packetInfo.data);
                    }
                    NsdTextSharingTask task = textSharingTask;
                    byte[] data = packetInfo.data;
                    if (packetInfo.funType == 7 && packetInfo.funSubType == 1) {
                        EventInfo eventInfo = new EventInfo();
                        eventInfo.type = 2818;
                        eventInfo.data = data;
                        TextSharingChannel channel = task.textSharingChannel;
                        if (channel != null) {
                            channel.handleEvent(eventInfo);
                        }
                    }
                    if (task.callback != null) {
                        task.callback.onFinished();
                    }
                } else if (nsdType.equals("SharedCam") && sharedCamTask != null) {
                    if (packetInfo.funType == 15 &&
                            targetDeviceInfo.aesKey != null) {
                        packetInfo.data = GeneralUtility.aesDecrypt(targetDeviceInfo.aesKey, packetInfo.data);
                    }
                    sharedCamTask.receiveData(packetInfo);
                } else {
                    nsdListener.onPacketReceived(packetInfo);
                }
            }
        }

        // Runs when any channel closes. A close caused by switching channels is ignored; any other
        // close tears down the whole session.
        @Override
        public final void onMessage(String closeReason) {
            Logger.info(logTag, "onChannelClose currentChannelType: " + BtSyncService.channelTypeName(currentChannelType) + ", closeReason: " + closeReason);
            // After moving to P2P, a close whose reason mentions the WebSocket or Wi-Fi Direct
            // channel together with startP2pSend or TargetClosed is expected and kept from ending
            // the session.
            if (currentChannelType == 4 &&
                    !TextUtils.isEmpty(closeReason) &&
                    (closeReason.contains("WebSocketChannel") || closeReason.contains("WifiDirectChannel")) &&
                    (closeReason.contains(CloseReason.startP2pSend.value) || closeReason.contains("TargetClosed"))) {
                Logger.debug(logTag, "onChannelClose switch to P2P channel but not to finish task, return");
                return;
            }
            // The same rule for Wi-Fi Direct: closes of the WebSocket or P2P channel with
            // startWifiDirectSend or TargetClosed are ignored.
            if (currentChannelType == 5 &&
                    !TextUtils.isEmpty(closeReason) &&
                    (closeReason.contains("WebSocketChannel") || closeReason.contains("P2pChannel")) &&
                    (closeReason.contains(CloseReason.startWifiDirectSend.value) || closeReason.contains("TargetClosed"))) {
                Logger.debug(logTag, "onChannelClose switch to wifi direct channel but not to finish task, return");
                return;
            }

            // Teardown clears the permission step first: its receiver, its notification, and any
            // open dialog through the CLOSE_NSD_TASK broadcast carrying the notification id; then
            // the introduction task closes.
            PermissionTask permission = permissionTask;
            Logger.warn(permission.logTag, "closeTask unregisterReceiver, remove notification and close dialog, closeReason = " + closeReason);
            permission.unregisterReceiver();
            NotificationUtil.cancelNotification(permission.context, permission.notificationId);
            Intent intent = new Intent("CLOSE_NSD_TASK");
            intent.putExtra("NOTIFICATION_ID", permission.notificationId);
            permission.context.sendBroadcast(intent);
            introTask.closeTask(closeReason);
            switch (nsdType) {
                case "TextSharing":
                    break;
                case "FileTransfer":
                    if (fileTransferTask != null) {
                        closeFileTransfer(fileTransferTask, closeReason);
                    }
                    break;
                case "SharedCam":
                    if (sharedCamTask != null) {
                        Logger.info(NsdSharedCamTask.TAG, "closeSharedCam closeReason = " + closeReason);
                        // The shared camera task is stopped by feeding it a funType 15, subtype 99
                        // packet with null data.
                        sharedCamTask.receiveData(new PacketInfo(false, (byte) 15, (byte) 99, null));
                    }
                    break;
            }
            // Finally any Wi-Fi Direct group is released, the manager is told why, and the type
            // resets to 0, so later sendPacket calls only log an error.
            WifiDirectManager.getInstance().releaseIfOwner(taskId, closeReason);
            if (managerCallback != null) {
                managerCallback.onServiceUpdated(taskId, nsdType, closeReason);
            }
            currentChannelType = 0;
        }

        // Releases all file transfer state on close: broadcast receiver, handler thread, early
        // notification, timeout timer, per-session notifications, and completion notices for
        // unfinished sending and receiving sessions.
        private void closeFileTransfer(NsdFileTransferTask task, String closeReason) {
            Logger.debug(task.TAG, "closeFileTransfer closeReason = " + closeReason);
            NsdFileTransferReceiver receiver = task.receiver;
            // The receiver is unregistered and its handler thread stopped only while registered,
            // and the field is nulled so a second close skips this step.
            if (receiver != null) {
                task.context.unregisterReceiver(receiver);
                task.receiver = null;
                task.handlerThread.quitSafely();
            }
            if (task.earlyNotificationId != 0) {
                task.removeEarlyNotification();
            }
            FileTransferManager manager = task.fileTransferManager;
            if (manager == null) {
                return;
            }
            Logger.info(manager.logTag, StringDecoder.decode(1039429750883306758L));
            Timer timer = manager.timeoutTimer;
            if (timer != null) {
                timer.cancel();
                manager.timeoutTimer = null;
            }
            Logger.info(manager.logTag, StringDecoder.decode(1039436429557452038L) + manager.sessionList.size());
            try {
                // Each listed session's notification, whose long id is cast to int, is cancelled
                // and the entry removed, leaving the list empty; an error part way through leaves
                // the remaining entries.
                Iterator iterator = manager.sessionList.iterator();
                while (iterator.hasNext()) {
                    SessionInfo sessionInfo = (FileTransferSessionInfo) iterator.next();
                    NotificationUtil.cancelNotification(manager.context, (int) sessionInfo.sessionId);
                    Logger.debug(manager.logTag, StringDecoder.decode(1039436137499675910L) + sessionInfo.sessionId);
                    iterator.remove();
                }
            } catch (Exception e) {
                Logger.exception(manager.logTag, StringDecoder.decode(1039435849736867078L), e);
            }
            Logger.info(manager.logTag, StringDecoder.decode(1039435677938175238L) + manager.sendingSession
                    + StringDecoder.decode(1039435441714973958L) + manager.receivingSession);
            FileTransferSessionInfo sendingSession = manager.sendingSession;
            // An unfinished sending session is marked complete and a notice is shown, using the
            // plural text when numOfFiles is above 1, for example 3 files.
            if (sendingSession != null && !sendingSession.isSessionCompleted) {
                sendingSession.isSessionCompleted = true;
                String message = String.format(manager.context.getString(sendingSession.numOfFiles > 1 ? R.string.sync_17_39_02
                        : R.string.sync_17_39_01), manager.targetDevice.deviceName);
                String string = manager.context.getString(R.string.sync_15_20_9);
                ArrayList<String> list = new ArrayList<>();
                list.add(string);
                NotificationUtil.showNotification(manager.context, true, (int) manager.sendingSession.sessionId, message, string, list, 0, 0, null, null, true);
                // ignoreNextReset skips one reset: when set, the file transfer status is left
                // alone and the flag cleared, so the next close resets normally.
                if (!manager.ignoreNextReset) {
                    Preference.setFileTransferStatus(manager.context, 0);
                    // Tracking is uploaded only for sends that did not start from a share.
                    if (!manager.sendingSession.isFromShare) {
                        String trackingData = StringDecoder.decode(1039435334340791558L);
                        BiTrackingManager tracking = null;
                        try {
                            tracking = BiTrackingManager.getInstance(manager.context);
                        } catch (Exception e) {
                            Logger.exception(manager.logTag, StringDecoder.decode(1039435330045824262L), e);
                        }
                        int cloudTransferStatus = manager.sendingSession.cloudTransferStatus;
                        String deviceLabel = BiTrackingManager.getInstance(manager.context).getDeviceLabel(manager.targetDevice);
                        int eventType;
                        // Detailed tracking text with event type 1308 is built only when a cloud
                        // transfer task exists; otherwise event type 0 goes with the default text.
                        if (manager.cloudTransferTask != null) {
                            StringBuilder builder = StringCipherUtil.concat("send_file", deviceLabel);
                            IntAppender.append(builder, manager.targetDevice.devicePlatform, 1039435132477328646L);
                            IntAppender.append(builder, manager.targetDevice.deviceType, 1039435123887394054L);
                            IntAppender.append(builder, manager.sendingSession.numOfFiles, 1039435115297459462L);
                            IntAppender.append(builder, manager.transferResult, 1039435106707524870L);
                            trackingData = builder.append(manager.transferTime).append(StringDecoder.decode(1039435098117590278L))
                                    .append(cloudTransferStatus).toString();
                            eventType = 1308;
                        } else {
                            eventType = 0;
                        }
                        // The upload happens only if the tracking manager was obtained inside the
                        // try above.
                        if (tracking != null) {
                            Logger.debug(manager.logTag,
                                    StringDecoder.decode(1039435089527655686L) + trackingData + StringDecoder.decode(1039434788879944966L) + "3"
                                            + StringDecoder.decode(1039434698685631750L) + eventType + StringDecoder.decode(1039434608491318534L) + "1");
                            new UploadTask().execute(manager.context, Integer.valueOf(112), trackingData, Integer.valueOf(3),
                                    Integer.valueOf(eventType), Integer.valueOf(1));
                        }
                    }
                } else {
                    manager.ignoreNextReset = false;
                }
            }
            FileTransferSessionInfo receivingSession = manager.receivingSession;
            // Receiving sessions get the same completion notice and status reset, without
            // tracking.
            if (receivingSession != null && !receivingSession.isSessionCompleted) {
                receivingSession.isSessionCompleted = true;
                String message = String.format(manager.context.getString(receivingSession.numOfFiles > 1 ? R.string.sync_15_34_40
                        : R.string.sync_17_35_11), manager.targetDevice.deviceName);
                String string = manager.context.getString(R.string.sync_15_20_6);
                ArrayList<String> list = new ArrayList<>();
                list.add(string);
                NotificationUtil.showNotification(manager.context, true, (int) manager.receivingSession.sessionId, message, string, list, 0, 0, null, null, true);
                if (!manager.ignoreNextReset) {
                    Preference.setFileTransferStatus(manager.context, 0);
                } else {
                    manager.ignoreNextReset = false;
                }
            }
        }
    };

    /**
     * Builds the permission and introduction tasks up front, both sharing transferCallback, so
     * introduction and permission packets can be handled before any service task exists.
     */
    public NSDTransferTask(Context context, TargetDeviceInfo targetDeviceInfo, String taskId, String nsdType, NSDManagerCallback managerCallback) {
        Logger.info(logTag, "NSDTransferManager taskId = " + taskId + ", nsdType = " + nsdType);
        this.taskId = taskId;
        this.nsdType = nsdType;
        this.managerCallback = managerCallback;
        this.context = context;
        this.targetDeviceInfo = targetDeviceInfo;

        logTag = logTag + ", " + this.nsdType + ", " + taskId;
        permissionTask = new PermissionTask(this.context, targetDeviceInfo, taskId, this.nsdType, transferCallback);
        introTask = new NSDIntroductionTask(this.context, taskId, this.nsdType, transferCallback);
        introTask.setTargetDevice(targetDeviceInfo);

        // The status code overlay setting is read once here, so later changes to the preference do
        // not affect this task.
        SharedPreferences tempPref = this.context.getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        showStatusCode = tempPref.getBoolean("show status code", false);
    }

    /**
     * Runs only when this side is the sender, the channel is settled and the introduction was
     * accepted; callers check the same flags, and these guards only log if one is missing.
     */
    public static void startDataTransfer(NSDTransferTask task) {
        if (task.dataBundle == null) {
            Logger.warn(task.logTag, "startDataTransfer mDataBundle is null, return");
            return;
        }
        if (!task.channelTypeDetermined) {
            Logger.warn(task.logTag, "startDataTransfer the channel type is not determined, return");
            return;
        }
        if (!task.introRequestAccepted) {
            Logger.warn(task.logTag, "startDataTransfer the introduction request was not accepted, return");
            return;
        }
        Logger.debug(task.logTag, "startDataTransfer");
        if ("FileTransfer".equals(task.nsdType)) {
            NsdFileTransferTask fileTransferTask = task.fileTransferTask;
            if (fileTransferTask == null) {
                Logger.warn(task.logTag, "startDataTransfer mNSDFileTransferTask not created, return");
            } else {
                Bundle dataBundle = task.dataBundle;
                if (fileTransferTask.fileTransferManager != null) {
                    // Starting the transfer also removes the early notification shown while the
                    // channel was still unsettled.
                    if (fileTransferTask.earlyNotificationId != 0) {
                        fileTransferTask.fileTransferStarted = true;
                        fileTransferTask.removeEarlyNotification();
                    }
                    fileTransferTask.fileTransferManager.startDataTransfer(dataBundle);
                }
            }
        } else if ("TextSharing".equals(task.nsdType)) {
            NsdTextSharingTask textSharingTask = task.textSharingTask;
            if (textSharingTask == null) {
                Logger.warn(task.logTag, "startDataTransfer mNSDTextSharingTask not created, return");
            } else {
                Bundle dataBundle = task.dataBundle;
                TextSharingChannel channel = textSharingTask.textSharingChannel;
                if (channel != null) {
                    channel.startDataTransfer(dataBundle);
                }
                if (textSharingTask.callback != null) {
                    textSharingTask.callback.onFinished();
                }
            }
        } else {
            Logger.error(task.logTag, "startDataTransfer failed: mNSDType is " + task.nsdType + "!!!");
        }
    }

    /**
     * Shows the chosen channel on the main thread when the status-code setting is on; for example,
     * a P2P link with a Local success and a UDT connect success gives ", P2p Local-Connect". For
     * type 4 it needs p2pChannel to be set.
     */
    public static void notifyChannelStatus(NSDTransferTask task) {
        if (task.showStatusCode) {
            String code = "";
            if (task.currentChannelType == 3) {
                code = ", WebSocket";
            } else if (task.currentChannelType == 4) {
                SignalingInfo result = task.p2pChannel.signalingInfo;
                if (result.successReason == SenderEnum.Success.Local.getNumericType()) {
                    code = ", P2p Local";
                } else if (result.successReason == SenderEnum.Success.PunchAndConnect.getNumericType() ||
                        result.successReason == SenderEnum.Success.PunchAndAccept.getNumericType()) {
                    code = ", P2p Public";
                } else {
                    code = ", P2p Unknown";
                }
                if (result.udtStatus == UdtManager.UdtCommunicateStatus.UDT_CONNECT_SUCCESS.getNumericType()) {
                    code += "-Connect";
                } else if (result.udtStatus == UdtManager.UdtCommunicateStatus.UDT_ACCEPT_SUCCESS.getNumericType()) {
                    code += "-Accept";
                } else {
                    code += "-UnKnown";
                }
            } else if (task.currentChannelType == 5) {
                code = ", WifiDirect";
            } else {
                code = ", None";
            }
            new Handler(Looper.getMainLooper()).post(new StatusRunnable(task, code));
        }
    }

    /**
     * Marks the channel as settled and copies the current type into the file transfer task's
     * device and manager, so the transfer is tagged with the channel it uses.
     */
    public static void onChannelTypeDetermined(NSDTransferTask task) {
        Logger.debug(task.logTag, "onChannelTypeDetermined currentChannelType: " + BtSyncService.channelTypeName(task.currentChannelType));
        task.channelTypeDetermined = true;
        NsdFileTransferTask fileTransferTask = task.fileTransferTask;
        if (fileTransferTask != null) {
            int channelType = task.currentChannelType;
            Logger.debug(fileTransferTask.TAG, "updateTransferChannelType currentChannelType: " + BtSyncService.channelTypeName(channelType));
            TargetDeviceInfo targetDevice = fileTransferTask.targetDeviceInfo;
            if (targetDevice != null) {
                targetDevice.transferChannelType = channelType;
            }
            FileTransferManager manager = fileTransferTask.fileTransferManager;
            if (manager != null) {
                manager.updateTargetDevice(targetDevice);
            }
        }
    }

    /**
     * Sends a tracking event whose text joins platform, device type, the stored Wi-Fi Direct
     * result and the given reason; for example platform 2, type 1, result 3 and reason 0 give
     * "cloud_transfer_wifidirect_2_1_3_0".
     */
    public static void reportCloudTransfer(NSDTransferTask task, int failReason) {
        String reason = new StringBuilder("cloud_transfer_wifidirect")
                .append("_").append(task.targetDeviceInfo.devicePlatform)
                .append("_").append(task.targetDeviceInfo.deviceType)
                .append("_").append(task.wifiDirectResult)
                .append("_").append(failReason)
                .toString();
        BiTrackingManager.getInstance(App.appContext).sendEvent(112, reason, 3, 1308, 1);
    }

    /**
     * Used when another channel wins, with startWebSocketSend or startWifiDirectSend as the
     * reason, which onMessage matches to tell a switch from a real close.
     */
    public final void closeP2pChannel(String closeReason) {
        if (p2pChannel == null) {
            Logger.warn(logTag, "closeP2pChannel mP2pChannel is null, return");
            return;
        }
        Logger.debug(logTag, "closeP2pChannel closeReason: " + closeReason);
        p2pChannel.closeWithReason(closeReason);
    }

    /**
     * Closes all four channels that exist, each with the same reason.
     */
    public final void closeSocket(String closeReason) {
        Logger.debug(logTag, "closeSocket, nsdType: " + nsdType + ", closeReason = " + closeReason);
        if (socketChannel != null) {
            socketChannel.disconnect(closeReason);
        }
        if (webSocketChannel != null) {
            webSocketChannel.disconnect(closeReason);
        }
        if (p2pChannel != null) {
            p2pChannel.closeWithReason(closeReason);
        }
        if (wifiDirectChannel != null) {
            wifiDirectChannel.disconnect(closeReason);
        }
    }

    /**
     * Used by the sender after P2P or Wi-Fi Direct takes over, with the matching start reason that
     * onMessage then ignores.
     */
    public final void closeWebSocketChannel(String closeReason) {
        if (webSocketChannel == null) {
            Logger.warn(logTag, "closeWebSocketChannel WebSocketChannel is null, return");
            return;
        }
        Logger.debug(logTag, "closeWebSocketChannel closeReason: " + closeReason);
        webSocketChannel.disconnect(closeReason);
    }

    /**
     * Null-guarded close of the Wi-Fi Direct socket channel.
     */
    public final void closeWifiDirectChannel(String closeReason) {
        if (wifiDirectChannel == null) {
            Logger.warn(logTag, "closeWifiDirectChannel mWifiDirectChannel is null, return");
            return;
        }
        Logger.debug(logTag, "closeWifiDirectChannel closeReason: " + closeReason);
        wifiDirectChannel.disconnect(closeReason);
    }

    /**
     * Only shared camera sessions send here: funType 15 packets go through the camera task's
     * callback, subtype 2 also stops the transfer, any send error stops it too, and other function
     * types are ignored.
     */
    public final void sendSharedCamData(PacketInfo packetInfo) {
        switch (nsdType) {
            case "SharedCam":
                if (sharedCamTask == null) {
                    return;
                }
                try {
                    if (packetInfo.funType == 15) {
                        sharedCamTask.transferCallback.sendPacket(packetInfo);
                        if (packetInfo.funSubType == 2) {
                            Logger.info(NsdSharedCamTask.TAG, "SharedCam sendData funSubType is Stop, close nsd socket");
                            sharedCamTask.stopTransfer();
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(NsdSharedCamTask.TAG, "sendData failed:", e);
                    sharedCamTask.stopTransfer();
                }
                break;
        }
    }

    // Setter
    public final void setDataBundle(Bundle dataBundle) {
        // Sets the sender's data. On the direct socket (type 1) the introduction goes out at once;
        // on the WebSocket path onWebSocketConnected sends it, so calling this before the
        // WebSocket connects is enough. A null bundle sends nothing.
        Logger.debug(logTag, "setDataBundle");
        this.dataBundle = dataBundle;
        if (currentChannelType == 1 && hasDataBundle()) {
            introTask.sendIntroduction(this.dataBundle);
        }
    }

    public final void initSocketChannel(Socket socket) {
        // A direct socket needs no channel negotiation, so the type counts as settled at once.
        currentChannelType = 1;
        channelTypeDetermined = true;
        socketChannel = new SocketTransfer(1, nsdType, taskId, socket, channelCallback);
    }

    // Getter
    public final boolean hasDataBundle() {
        // The sender-or-receiver test used by every handler above.
        return dataBundle != null;
    }

    /**
     * Static declaration
     */
    public enum CloseReason {
        /**
         * The string values are passed as close reasons; onMessage looks for startP2pSend and
         * startWifiDirectSend inside a close reason to tell a channel switch from a real close.
         */
        Unknown("unknown"),
        closeNSDSocket("closeNSDSocket"),
        closeNSDTransferTaskSocket("closeNSDTransferTaskSocket"),
        clearExtraNSDTask("clearExtraNSDTask"),
        clearAllNoRepliedNSDTask("clearAllNoRepliedNSDTask"),
        p2pConnectFailed("p2pConnectFailed"),
        startP2pSend("startP2pSend"),
        startWebSocketSend("startWebSocketSend"),
        startWifiDirectSend("startWifiDirectSend"),
        refreshWebSocketBindCode("refreshWebSocketBindCode"),
        userCancelFromReceiveDialog("userCancelFromReceiveDialog"),
        ;

        public String value;

        CloseReason(String value) {
            this.value = value;
        }
    }
}
