/*
 * Sets up one peer-to-peer transfer channel. The constructor submits a
 * CloudTransferSignalingSender to a single-thread executor, and the sender later calls back into
 * this object. onSignalingResponse stores the UDT socket id and starts a UdtReceiveThread. That
 * thread reads packets made of a 32-byte header, decoded with TransferManager.decodeAllDataJNI,
 * followed by a payload, and hands type, subtype and payload to the ChannelDataCallback.
 * onSignalingRequest reports a failed connection instead. closeWithReason stops the thread through
 * the shared receiving flag, cancels the sender, closes the socket and reports the reason, so
 * socketId, receiving and signalingInfo are shared between the signalling thread, the receive
 * thread and callers of closeWithReason.
 */
package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.CloudTransferSignalingSender;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.BtSyncService;
import unnamed.ByteUtil;
import unnamed.IntAppender;
import unnamed.Logger;
import unnamed.P2pInfo;
import unnamed.SignalingInfo;
import unnamed.StringDecoder;

/**
 * P2P transfer channel: runs a CloudTransferSignalingSender and, once the
 * signalling responds, receives packets on the resulting UDT socket.
 */
public final class P2pTransferChannel implements CloudTransferSignalingSender.P2pChannelCallback {

    // ---- Fields ------------------------------------------------------------

    public  String              logTag      = StringDecoder.decode(1039303745132776710L);
    public  String              channelId   = StringDecoder.decode(1039303697888136454L);
    public  TargetDeviceInfo    targetDevice = null;
    public  String              taskId      = StringDecoder.decode(1039303693593169158L);
    public  Object              lock;
    public  String              macAddress;

    /**
     * Set to the shared UdtManager.instance in the constructor; the header read goes through this
     * field while the payload read calls UdtManager.instance directly.
     */
    public  UdtManager          udtManager;
    public  UdtReceiveThread    receiverThread  = null;
    public  ChannelDataCallback dataCallback;
    /**
     * Inner loop condition of UdtReceiveThread: set true in onSignalingResponse just before the
     * thread starts, and cleared first thing in closeWithReason so no new packet is begun.
     */
    public  boolean             receiving   = false;

    // UDT socket handle (-1 = not yet connected)
    public  int socketId = -1;

    // Signalling sender and its task
    public  CloudTransferSignalingSender    signalingSender = null;
    /**
     * Future of the submitted signalling task; cancelSender treats a null or finished future as
     * nothing to cancel.
     */
    public  Future<?>                       senderFuture    = null;

    // Result of the signalling exchange
    public  SignalingInfo signalingInfo;

    // ---- Constructor -------------------------------------------------------

    public P2pTransferChannel(String channelId,
                               String taskId,
                               P2pInfo signalingConfig,
                               TargetDeviceInfo targetDevice,
                               ChannelDataCallback callback) {
        StringDecoder.decode(1039303689298201862L);
        this.lock  = new Object();
        this.macAddress = "02:00:00:00:00:00";
        this.signalingInfo = new SignalingInfo();

        // Runs before logTag is extended below, so this line is logged under the base tag only.
        Logger.verbose(logTag, StringDecoder.decode(1039303607693823238L) + channelId + StringDecoder.decode(1039303517499510022L) + taskId);

        this.channelId    = channelId;
        this.taskId       = taskId;
        this.targetDevice = targetDevice;
        this.dataCallback = callback;
        // From here on every log line of this channel carries the channel id and task id in its
        // tag.
        this.logTag       = logTag + StringDecoder.decode(1039303311341079814L) + channelId + StringDecoder.decode(1039303281276308742L) + taskId;
        this.udtManager   = UdtManager.instance;

        // Kept last because the sender may call back on the executor thread at any time, and those
        // callbacks read targetDevice, dataCallback and logTag, which must already be assigned.
        startSignalingSender(signalingConfig);
    }

    // ---- Signalling --------------------------------------------------------

    private void startSignalingSender(P2pInfo signalingConfig) {
        // targetDevice must be non-null here, since its p2pInfo is read; this object is passed as
        // the callback for both signalling outcomes.
        this.signalingSender = new CloudTransferSignalingSender(
            taskId, signalingConfig, targetDevice.p2pInfo, P2pTransferChannel.this);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        senderFuture = pool.submit(signalingSender);
        // shutdown only stops new submissions; the task already submitted still runs, and the
        // executor's thread ends once it finishes.
        pool.shutdown();
    }

    @Override
    public final void onSignalingResponse(SignalingInfo info) {
        // signalling answered: start receiving on the UDT socket
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039301842462264582L));
        IntAppender.append(builder, info.socketId, 1039301709318278406L);
        Logger.verbose(tag, builder.append(SenderEnum.successReasonName(info.successReason)).toString());
        // socketId must be stored before the thread starts, because the receive loop reads it at
        // the start of every packet.
        socketId = info.socketId;
        signalingInfo  = info;
        receiverThread = new UdtReceiveThread();
        // Set before start() so the thread enters its inner loop on its first pass.
        receiving = true;
        receiverThread.start();

        // The listener is told about the response only after the receive thread is already
        // running.
        dataCallback.onResponse(targetDevice, info);
    }

    @Override
    public final void onSignalingRequest(SignalingInfo info) {
        Logger.verbose(logTag, StringDecoder.decode(1039301623418932486L) + SenderEnum.failReasonName(info.failReason));
        // Keeps the failure details; no receive thread is started on this path.
        signalingInfo = info;

        dataCallback.onP2pConnectFailed(targetDevice, info);
    }

    // ---- Lifecycle ---------------------------------------------------------

    /**
     * Tear down this channel. Cancels the signalling sender, closes the UDT
     * socket (if open), and notifies the data callback with the reason.
     */
    public final void closeWithReason(String reason) {
        // Logs the reason as given, which may still be null at this point.
        Logger.info(logTag, StringDecoder.decode(1039302100160302342L) + reason);

        // A null reason is replaced by a fixed text so the message passed to onMessage never ends
        // in "null".
        if (reason == null) {
            reason = StringDecoder.decode(1039301975606250758L);
        }

        String message = logTag + StringDecoder.decode(1039301954131414278L) + reason;

        // Cleared before anything else so the receive thread stops picking up new packets while
        // the teardown below runs.
        receiving = false;

        try {
            cancelSender();
            // Blocks the calling thread for 1.5 seconds; this may be the receive thread itself,
            // because it calls closeWithReason on read errors.
            Thread.sleep(1500);

            int socket = socketId;
            // The id is swapped out before closing, so a second call to closeWithReason sees -1
            // and skips close and release.
            socketId = -1;
            if (socket != -1) {
                udtManager.close(socket);
                udtManager.release(socket);
            }

            if (receiverThread != null) {
                // When closeWithReason runs on the receive thread, this interrupts that same
                // thread, and it then returns from run().
                receiverThread.interrupt();
                receiverThread = null;
            }

            if (dataCallback != null) {
                // no callback when the reason is a startWebSocketSend close
                if (!message.contains(NSDTransferTask.CloseReason.startWebSocketSend.value)) {
                    dataCallback.onMessage(message);
                }
            }
        } catch (Exception e) {
            // Any exception, including an InterruptedException from the sleep, skips the remaining
            // steps and is only logged.
            Logger.error(logTag, StringDecoder.decode(1039301945541479686L), e);
        }
    }

    /** Cancel the signalling sender if it is still running. */
    public final void cancelSender() {
        Logger.info(logTag, StringDecoder.decode(1039303268391406854L));
        // Nothing to do if signalling was never submitted or has already finished.
        if (senderFuture == null || senderFuture.isDone()) {
            return;
        }

        if (signalingSender != null) {
            Logger.info(signalingSender.logTag, StringDecoder.decode(1038517723167935750L));
            signalingSender.running = false;
            // The sender's own UDT socket, if it has one, is closed and released in addition to
            // clearing its running flag.
            if (signalingSender.udtManager != null && signalingSender.socketId != -1) {
                signalingSender.udtManager.close(signalingSender.socketId);
                signalingSender.udtManager.release(signalingSender.socketId);
            }
            signalingSender.running = false;
        }

        // cancel(true) also interrupts the executor thread if the sender task is still running.
        senderFuture.cancel(true);
    }

    // ---- Background receive thread for the established UDT channel ---------

    public final class UdtReceiveThread extends Thread {
        @Override
        public final void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    while (receiving) {
                        StringDecoder.decode(1039305686457994502L);
                        // The id is captured once per packet, so a close during a read does not
                        // change the socket used for the rest of that packet.
                        int socketId = P2pTransferChannel.this.socketId;
                        Logger.trace();

                        // ---- Read 32-byte header ------------------------
                        byte[] headerBuf = new byte[32];
                        long remaining   = 32;
                        while (remaining > 0) {
                            // Reads are capped at 10485760 bytes; for the 32-byte header the first
                            // request is 32, and after a partial read of 20 the next asks for the
                            // remaining 12.
                            int chunkSize = (10485760 >= remaining)
                                ? (int) remaining : 10485760;
                            byte[] chunk = new byte[chunkSize];
                            Logger.info(logTag, StringDecoder.decode(1039305518954269958L) + chunkSize);
                            int read = -1;
                            try {
                                read = udtManager.recv2(socketId, chunk, 0, chunkSize, 0);
                            } catch (Exception e) {
                                Logger.error(logTag, StringDecoder.decode(1039305445939825926L), e);
                                closeWithReason(e.getMessage());
                                return;
                            }
                            // recv2 returning -1 is taken as the peer closing, and the channel is
                            // torn down.
                            if (read == -1) {
                                Logger.warn(logTag, StringDecoder.decode(1039305218306559238L));
                                closeWithReason(StringDecoder.decode(1039305007853161734L));
                                return;
                            }
                            // The copy offset is 32 - remaining: 0 for the first read, then 20
                            // after a 20-byte read, so partial reads are concatenated in order.
                            System.arraycopy(chunk, 0, headerBuf, (int)(32 - remaining), read);
                            remaining -= read;
                        }

                        // Decodes the header in place; every field below is read from the decoded
                        // bytes.
                        TransferManager.decodeAllDataJNI(headerBuf, 32);

                        // Only two magic numbers are accepted
                        byte[] magicBytes = new byte[4];
                        System.arraycopy(headerBuf, 0, magicBytes, 0, 4);
                        // Bytes 0-3 are read as a little-endian int; 65536 is also the value of
                        // TransferManager.magicNumber. Any other value closes the channel and ends
                        // the thread.
                        int magic = ByteBuffer.wrap(magicBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        if (magic != 65536
                            && magic != -492008153
                            ) {
                            Logger.warn(logTag, StringDecoder.decode(1039304797399764230L) + magic);
                            closeWithReason(StringDecoder.decode(1039304586946366726L) + magic);
                            return;
                        }

                        byte[] deviceNameBytes = new byte[6];
                        deviceNameBytes[5] = headerBuf[4];
                        deviceNameBytes[4] = headerBuf[5];
                        deviceNameBytes[3] = headerBuf[6];
                        deviceNameBytes[2] = headerBuf[7];
                        deviceNameBytes[1] = headerBuf[8];
                        deviceNameBytes[0] = headerBuf[9];
                        // device name is not checked on this channel
                        ByteUtil.bytesToString(deviceNameBytes);

                        byte type    = headerBuf[10];
                        byte subType = headerBuf[11];
                        byte[] lenBytes = new byte[4];
                        System.arraycopy(headerBuf, 12, lenBytes, 0, 4);
                        // Bytes 12-15 give the payload length as a little-endian int; bytes 16-31
                        // of the header are not read here.
                        int payloadLen = ByteBuffer.wrap(lenBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();

                        Logger.verbose(logTag,
                            StringDecoder.decode(1039304367903034630L) + channelId
                            + StringDecoder.decode(1039304243348983046L) + BtSyncService.funTypeName(type)
                            + StringDecoder.decode(1039304208989244678L) + BtSyncService.funSubTypeName(type, subType)
                            + StringDecoder.decode(1039304161744604422L) + payloadLen);

                        // ---- Read payload -------------------------------
                        byte[] payload = null;
                        // A zero or negative length leaves payload null, and onPacketReceived then
                        // gets null.
                        if (payloadLen > 0) {
                            ByteArrayOutputStream payloadStream = new ByteArrayOutputStream();
                            long pRemaining = payloadLen;
                            while (pRemaining > 0) {
                                // A 25,000,000-byte payload is requested as 10485760, 10485760 and
                                // then 4028480 bytes, with each read appended to the stream in
                                // order.
                                int readSize = (10485760 >= pRemaining)
                                    ? (int) pRemaining : 10485760;
                                byte[] chunk = new byte[readSize];
                                int read;
                                try {
                                    read = UdtManager.instance.recv2(socketId, chunk, 0, readSize, 0);
                                } catch (Exception e) {
                                    Logger.error(logTag, StringDecoder.decode(1039304105910029574L), e);
                                    closeWithReason(e.getMessage());
                                    return;
                                }
                                payloadStream.write(chunk, 0, read);
                                pRemaining -= read;
                            }
                            payload = payloadStream.toByteArray();
                        }

                        if (dataCallback != null) {
                            // Called on the receive thread, once per packet, in arrival order.
                            dataCallback.onPacketReceived(type, subType, payload);
                        }
                    }
                }
            } catch (Exception e) {
                // Any other exception escaping the loop also tears the channel down, using the
                // exception message as the reason.
                Logger.error(logTag, StringDecoder.decode(1039303886866697478L), e);
                closeWithReason(e.getMessage());
            }
        }
    }
}
