/*
 * Carries framed packets over an already-open socket, where each frame is a 32-byte header
 * followed by an optional payload whose length the header gives. The constructor starts a
 * ReceiveThread that reads frames in a loop and hands each frame's function type, subtype and
 * payload to the callback. It also starts a Timer that sends a data-less packet every 5000 ms
 * through sendPacket. sendPacket writes under lock, so packets from the timer thread and from
 * other callers go out one whole frame at a time. Read, write and framing failures lead to
 * disconnect, which clears connected, closes the socket, stops the reader and timer, and reports a
 * close message to the callback.
 */
package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BtSyncService;
import unnamed.ByteUtil;
import unnamed.Logger;
import unnamed.StringAppender;
import unnamed.StringDecoder;

public final class SocketTransfer {
    public ChannelDataCallback callback;
    /**
     * Set true just before the reader starts and set false by disconnect; the reader only pulls
     * frames while it is true.
     */
    public boolean connected;
    public String logTag = StringDecoder.decode(1039299570424564998L);
    /**
     * Monitor held by sendPacket for the whole header-plus-payload write, so two threads sending
     * at once cannot interleave bytes on the stream.
     */
    public Object lock;
    public ReceiveThread readerThread;
    public String remoteHost;
    public Socket socket;
    public Timer timer;
    /**
     * Colon-separated hex identifier; sendPacket strips the colons, converts it to six bytes and
     * writes them reversed into header bytes 4 to 9.
     */
    public String uuid;

    public final class ReceiveThread extends Thread {
        @Override
        public final void run() {
            int read;
            int payloadRead;
            try {
                while (!isInterrupted()) {
                    // While connected stays true this inner loop keeps reading frame after frame,
                    // and the interrupt check is reached only after disconnect has set connected
                    // to false.
                    while (connected) {
                        StringDecoder.decode(1039301357130960134L);
                        Logger.verbose();
                        Socket current = socket;
                        if (current != null) {
                            InputStream inputStream = current.getInputStream();
                            // 32-byte header: magic, reversed identifier bytes, function type/subtype, payload length
                            byte[] header = new byte[32];
                            // A read may return fewer bytes than asked, so this loops until all 32
                            // header bytes have arrived, and the offset 32 - remaining puts each
                            // chunk after the last. For example, reads of 20 then 12 bytes are
                            // copied to offsets 0 and 20.
                            long remaining = 32;
                            while (remaining > 0) {
                                // The 10485760-byte cap never applies here because remaining
                                // starts at 32, so each chunk is exactly the number of bytes still
                                // missing.
                                byte[] chunk = new byte[(remaining > 10485760 ? 10485760 : (int) remaining)];
                                try {
                                    read = inputStream.read(chunk, 0, chunk.length);
                                } catch (Exception e) {
                                    Logger.error(logTag, StringDecoder.decode(1039301262641679622L), e);
                                    disconnect(e.getMessage());
                                    return;
                                }
                                // -1 means the peer closed the stream, so the thread disconnects
                                // and ends instead of parsing a partial header.
                                if (read == -1) {
                                    Logger.warn(logTag, StringDecoder.decode(1039301035008412934L));
                                    disconnect(StringDecoder.decode(1039300824555015430L));
                                    return;
                                } else {
                                    System.arraycopy(chunk, 0, header, 32 - ((int) remaining), read);
                                    remaining -= (long) read;
                                }
                            }
                            // The header goes through decodeAllDataJNI before any field is read;
                            // sendPacket calls encodeAllDataJNI on its header at the same point,
                            // before writing it.
                            TransferManager.decodeAllDataJNI(header, 32);
                            byte[] magicBytes = new byte[4];
                            System.arraycopy(header, 0, magicBytes, 0, 4);
                            int magic = ByteBuffer.wrap(magicBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
                            // Only these two magic values are accepted; any other value drops the
                            // connection rather than trying to resynchronise on the stream.
                            if (magic == 65536 || magic == -492008153) {
                                // Header bytes 4 to 9 hold six identifier bytes in reverse order,
                                // the same order sendPacket uses when writing uuid; the hex string
                                // built from them is not kept.
                                byte[] idBytes = new byte[6];
                                idBytes[5] = header[4];
                                idBytes[4] = header[5];
                                idBytes[3] = header[6];
                                idBytes[2] = header[7];
                                idBytes[1] = header[8];
                                idBytes[0] = header[9];
                                ByteUtil.bytesToHex(idBytes);
                                byte funType = header[10];
                                byte funSubType = header[11];
                                byte[] lengthBytes = new byte[4];
                                System.arraycopy(header, 12, lengthBytes, 0, 4);
                                // The length is read from bytes 12 to 15 as little-endian, so
                                // bytes 10 00 00 00 give 16. A zero or negative length skips the
                                // payload read, and the callback then gets null.
                                int length = ByteBuffer.wrap(lengthBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
                                Logger.info(logTag, StringDecoder.decode(1039300193194822918L) + remoteHost + StringDecoder.decode(1039300068640771334L) + BtSyncService.funTypeName(funType) + StringDecoder.decode(1039300034281032966L) + BtSyncService.funSubTypeName(funType, funSubType) + StringDecoder.decode(1039299987036392710L) + length);
                                byte[] payload = null;
                                if (length > 0) {
                                    // the buffer grows with the bytes actually received, not with the announced length
                                    ByteArrayOutputStream payloadStream = new ByteArrayOutputStream();
                                    // The buffer size is min(length, 10485760). A 25 MiB payload
                                    // is therefore read in pieces of at most 10 MiB (10, 10, then
                                    // 5), or in smaller pieces when read returns less.
                                    byte[] payloadChunk = new byte[(length > 10485760 ? 10485760 : length)];
                                    long payloadRemaining = length;
                                    while (payloadRemaining > 0) {
                                        int toRead = payloadRemaining > payloadChunk.length ? payloadChunk.length : (int) payloadRemaining;
                                        try {
                                            payloadRead = inputStream.read(payloadChunk, 0, toRead);
                                        } catch (Exception e2) {
                                            Logger.error(logTag, StringDecoder.decode(1039299931201817862L), e2);
                                            disconnect(e2.getMessage());
                                            return;
                                        }
                                        if (payloadRead == -1) {
                                            Logger.warn(logTag, StringDecoder.decode(1039301035008412934L));
                                            disconnect(StringDecoder.decode(1039300824555015430L));
                                            return;
                                        }
                                        payloadStream.write(payloadChunk, 0, payloadRead);
                                        payloadRemaining -= (long) payloadRead;
                                    }
                                    payload = payloadStream.toByteArray();
                                }
                                // The field is copied to a local first, so the call uses the same
                                // value that passed the null check.
                                ChannelDataCallback dataCallback = callback;
                                if (dataCallback != null) {
                                    dataCallback.onPacketReceived(funType, funSubType, payload);
                                }
                            } else {
                                Logger.warn(logTag, StringDecoder.decode(1039300614101617926L) + magic);
                                disconnect(StringDecoder.decode(1039300403648220422L) + magic);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e3) {
                Logger.error(logTag, StringDecoder.decode(1039299712158485766L), e3);
                disconnect(e3.getMessage());
            }
        }
    }

    /**
     * Runs on the Timer thread, sending a packet with funType -56, subtype 2 and no payload;
     * sendPacket's lock keeps it from mixing with other writes.
     */
    public final class HeartbeatTask extends TimerTask {
        @Override
        public final void run() {
            try {
                // cancel() only stops later runs, so this run still goes on to sendPacket.
                if (timer == null) {
                    cancel();
                }
                PacketInfo pkt  = new PacketInfo(false, (byte) -56, (byte) 2, null);
                sendPacket(pkt);
            } catch (Exception e) {
                Logger.error(logTag, StringDecoder.decode(1039301477390044422L), e);
            }
        }
    }

    /**
     * Stores the socket and callback, and appends host and deviceId to logTag for connection types
     * 2, 1 and 5; other types keep the base tag. It then starts the reader, then the heartbeat
     * timer, and last sets a 10000 ms read timeout.
     */
    public SocketTransfer(int connectionType, String remoteHost, String deviceId, Socket socket, ChannelDataCallback callback) {
        new TargetDeviceInfo();
        StringDecoder.decode(1039299510295022854L);
        StringDecoder.decode(1039299506000055558L);
        this.remoteHost = StringDecoder.decode(1039299501705088262L);
        this.lock = new Object();
        this.uuid = "02:00:00:00:00:00";
        this.readerThread = null;
        this.connected = false;
        this.timer = null;

        Logger.info(logTag, StringDecoder.decode(1039299420100709638L) + deviceId);
        this.remoteHost = remoteHost;
        this.callback = callback;
        this.socket = socket;

        if (connectionType == 2) {
            this.logTag += StringDecoder.decode(1039299317021494534L) + remoteHost + StringDecoder.decode(1039299286956723462L) + deviceId;
        } else if (connectionType == 1) {
            this.logTag += StringDecoder.decode(1039299274071821574L) + remoteHost + StringDecoder.decode(1039299239712083206L) + deviceId;
        } else if (connectionType == 5) {
            this.logTag += StringDecoder.decode(1039299226827181318L) + remoteHost + StringDecoder.decode(1039299166697639174L) + deviceId;
        }

        Logger.debug(logTag, StringDecoder.decode(1039299080798293254L));
        try {
            this.readerThread = new ReceiveThread();
            // connected is set before start(), so the reader's loop sees true on its very first
            // check.
            connected = true;
            this.readerThread.start();
        } catch (Exception e) {
            Logger.error(logTag, StringDecoder.decode(1039299007783849222L), e);
            disconnect(e.getMessage());
        }

        if (this.timer == null) {
            this.timer = new Timer();
            // The first run has delay 0, then the task repeats every 5000 ms.
            this.timer.schedule(new HeartbeatTask(), 0, (long) 5000);
        }

        try {
            Socket current = this.socket;
            if (current != null) {
                // Once this is set, a read that blocks for 10 s throws SocketTimeoutException,
                // which the reader catches and turns into disconnect.
                current.setSoTimeout(10000);
            }
        } catch (Exception e2) {
            Logger.error(logTag, StringDecoder.decode(1039299153812737286L), e2);
        }
    }

    /**
     * Can be reached from the reader thread, from the timer thread through sendPacket, or from the
     * constructor. Because it nulls socket, later calls only clear connected and skip the closing
     * and the notification.
     */
    public final void disconnect(String reason) {
        Logger.debug(logTag, StringDecoder.decode(1039298784445549830L) + remoteHost + StringDecoder.decode(1039298685661302022L) + reason);
        try {
            // This keeps string concatenation from putting the literal "null" into closeMessage.
            if (reason == null) {
                reason = StringDecoder.decode(1039298612646857990L);
            }
            String closeMessage = logTag + StringDecoder.decode(1039298591172021510L) + reason;
            // Cleared before the 1500 ms pause, so the reader stops taking new frames once its
            // current frame is done.
            connected = false;
            if (socket != null) {
                Thread.sleep(1500);
                if (socket != null) {
                    socket.close();
                }
                socket = null;
                if (readerThread != null) {
                    readerThread.interrupt();
                    readerThread = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Close messages that contain the startWebSocketSend reason value are not passed
                // to the callback.
                if (callback != null && !closeMessage.contains(NSDTransferTask.CloseReason.startWebSocketSend.value)) {
                    callback.onMessage(closeMessage);
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, StringDecoder.decode(1039298582582086918L), e);
        }
    }

    /**
     * Builds and encodes the header, writes it, writes pkt.data if present, then flushes; nothing
     * is sent when socket or uuid is null. A failed header or payload write disconnects and
     * returns.
     */
    public final void sendPacket(PacketInfo pkt) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(1039298492387773702L));
        StringAppender.append(sb, remoteHost, 1039298406488427782L);

        Logger.info(logTag, sb.append(BtSyncService.funTypeName(pkt.funType)).append(StringDecoder.decode(1039298372128689414L)).append(BtSyncService.funSubTypeName(pkt.funType, pkt.funSubType)).toString());

        try {
            synchronized (lock) {
                StringDecoder.decode(1039298324884049158L);
                Logger.verbose();

                if (socket != null && this.uuid != null) {
                    // Bytes 16 to 31 are never set, so they stay zero before encoding.
                    byte[] header = new byte[32];
                    byte[] magicBytes = ByteUtil.intToBytes(65536);
                    System.arraycopy(magicBytes, 0, header, 0, 4);

                    byte[] idBytes = ByteUtil.hexToBytes(this.uuid.replace(":", ""));
                    header[4] = idBytes[5];
                    header[5] = idBytes[4];
                    header[6] = idBytes[3];
                    header[7] = idBytes[2];
                    header[8] = idBytes[1];
                    header[9] = idBytes[0];

                    header[10] = pkt.funType;
                    header[11] = pkt.funSubType;

                    byte[] data = pkt.data;
                    if (data != null) {
                        // The length field is data.length, or 0 when there is no data, which the
                        // reader treats as having no payload.
                        byte[] lengthBytes = ByteUtil.intToBytes(data.length);
                        System.arraycopy(lengthBytes, 0, header, 12, 4);
                    } else {
                        byte[] zeroLengthBytes = ByteUtil.intToBytes(0);
                        System.arraycopy(zeroLengthBytes, 0, header, 12, 4);
                    }

                    TransferManager.encodeAllDataJNI(header, 32);
                    OutputStream outputStream = socket.getOutputStream();

                    try {
                        outputStream.write(header);
                    } catch (Exception e) {
                        Logger.error(logTag, StringDecoder.decode(1039298092955815174L), e);
                        disconnect(e.getMessage());
                        return;
                    }

                    try {
                        // pkt.data is written as it is, without the JNI step that the header goes
                        // through.
                        if (pkt.data != null) {
                            outputStream.write(pkt.data);
                            Logger.debug(logTag, StringDecoder.decode(1039297895387319558L) + pkt.data.length);
                        }
                    } catch (Exception e2) {
                        Logger.error(logTag, StringDecoder.decode(1039297796603071750L), e2);
                        disconnect(e2.getMessage());
                        return;
                    }

                    outputStream.flush();
                    StringDecoder.decode(1039297607624510726L);
                    Logger.verbose();
                    return;
                }
            }
        } catch (Exception e2) {
            Logger.error(logTag, StringDecoder.decode(1039297551789935878L), e2);
            disconnect(e2.getMessage());
        }
    }
}
