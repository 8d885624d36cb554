/*
 * Frames packets over a BluetoothSocket or a java.net.Socket held in connection. sendPacket writes
 * a 32-byte header (magic number, six device-name bytes in reverse order, type, subtype and
 * payload length), encoded in place by the native library, and then the payload. ReceiveThread
 * reads the same framing and decodes the header. It discards packets whose device name differs
 * from expectedDeviceName and passes the rest to the static dataCallback as PacketInfo. Read and
 * write failures end in disconnect(true), which closes the socket, stops the thread and sends an
 * event with type 1537 carrying transferId to eventListener. The callback, listener, device names
 * and retryOnError are static, so every instance shares them.
 */
package com.teltario.linktomyasus.sync.transfer;

import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import unnamed.BtSyncService;
import unnamed.ByteUtil;
import unnamed.Logger;
import unnamed.StringDecoder;

public class TransferManager {
    /**
     * Used in log channel names and as the data of the disconnect event; reset() sets it back to
     * 0.
     */
    public int transferId = 0;
    /**
     * Written into header bytes 0-3 by sendPacket.
     */
    public static int magicNumber;
    /**
     * Holds a BluetoothSocket or a Socket; for any other type, sendPacket and the receive loop get
     * no stream. disconnect swaps it to null under disconnectLock so that only one caller closes a
     * given socket.
     */
    public volatile Object connection = null;
    public ReceiveThread receiveThread = null;
    /**
     * Loop condition of ReceiveThread, set by startReceiving and cleared on read failures and by
     * disconnect.
     */
    public volatile boolean running = false;
    /**
     * Makes whole sendPacket calls exclusive, so the header and payload of one packet are never
     * interleaved with another send.
     */
    public Object writeLock = new Object();
    private final Object disconnectLock = new Object();

    /**
     * The receive loop reads from the socket only while both connection and this name are set.
     */
    public static String expectedDeviceName;
    /**
     * sendPacket drops packets while this is null; after its colons are removed, it must convert
     * to at least six bytes.
     */
    public static String localDeviceName;
    public static ReceiveDataCallback dataCallback;
    public static TransferManagerEvent eventListener;
    //set when a read fails on a TCP socket, cleared while receiving on a TCP socket
    public static boolean retryOnError;

    static {
        StringDecoder.decode(1039290533813374214L);
        // The native library has to load before any of the JNI methods below can be called; a
        // failure here fails class initialisation.
        System.loadLibrary(StringDecoder.decode(1039290465093897478L));
        magicNumber = 65536;
        expectedDeviceName = null;
        localDeviceName = null;
        dataCallback = null;
        eventListener = null;
        retryOnError = false;
    }

    public native void setClassJNI();
    /**
     * Neither native method returns a value; callers read the encoded or decoded bytes back from
     * the same array, in place.
     */
    public static native void encodeAllDataJNI(byte[] data, int length);
    public static native void decodeAllDataJNI(byte[] data, int length);

    public final class ReceiveThread extends Thread {
        @Override
        public final void run() {
            try {
                // Starts as Bluetooth and becomes false once a Socket connection is seen; it
                // decides retryOnError and the first PacketInfo argument.
                boolean isBT = true;
                while (!Thread.currentThread().isInterrupted() && running) {
                    StringDecoder.decode(1039297474480524550L);
                    StringDecoder.decode(1039297405761047814L);
                    Logger.trace();
                    if (connection != null && expectedDeviceName != null) {
                        InputStream inputStream = null;
                        if (connection instanceof BluetoothSocket) {
                            inputStream = ((BluetoothSocket) connection).getInputStream();
                        } else if (connection instanceof Socket) {
                            inputStream = ((Socket) connection).getInputStream();
                            // Cleared at the start of every header read over TCP, so it reflects
                            // only the most recent failure.
                            retryOnError = false;
                            isBT = false;
                        }

                        //32-byte header
                        long length = 32;
                        byte[] packetBuffer = new byte[32];

                        EventInfo eObj = new EventInfo();
                        FileTransferInfo fObj = new FileTransferInfo();
                        long nowReadSize = 0;

                        while (length > 0) {
                            //read the next chunk of the header
                            nowReadSize = 10485760;
                            // Each read is capped at 10485760 bytes, so for the 32-byte header the
                            // request is min(10485760, remaining).
                            if (nowReadSize >= length)
                                nowReadSize = length;
                            byte[] encodedBuffer = new byte[(int)nowReadSize];
                            int rcvLen = -1;

                            try {
                                rcvLen = inputStream.read(encodedBuffer, 0, (int)nowReadSize);
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(1039297311271767302L), StringDecoder.decode(1039297242552290566L), e);
                                // Only TCP read failures mark retryOnError; Bluetooth failures
                                // just disconnect.
                                if (isBT == false) {
                                    retryOnError = true;
                                    Logger.info(StringDecoder.decode(1039297010624056582L), StringDecoder.decode(1039296941904579846L) + retryOnError);
                                }
                                disconnect(true);
                                running = false;
                                return;
                            }

                            // Partial reads are placed at offset 32 - length, so reads of 20 and
                            // then 12 bytes fill 0-19 and then 20-31.
                            System.arraycopy(encodedBuffer, 0, packetBuffer, (int)(32 - length), rcvLen);
                            length -= rcvLen;
                        }

                        //decode all
                        decodeAllDataJNI(packetBuffer, packetBuffer.length);

                        //magic number
                        byte[] magicNumberByte = new byte[4];
                        System.arraycopy(packetBuffer, 0, magicNumberByte, 0, 4);
                        ByteUtil.bytesToInt(magicNumberByte);

                        //check deviceName
                        byte[] tmpDeviceName = new byte[6];
                        // Bytes 4-9 are reversed back, undoing the reversed order sendPacket
                        // writes them in, so the name's bytes come out in their original order.
                        tmpDeviceName[5] = packetBuffer[4];
                        tmpDeviceName[4] = packetBuffer[5];
                        tmpDeviceName[3] = packetBuffer[6];
                        tmpDeviceName[2] = packetBuffer[7];
                        tmpDeviceName[1] = packetBuffer[8];
                        tmpDeviceName[0] = packetBuffer[9];
                        String recievedDeviceName = ByteUtil.bytesToString(tmpDeviceName);

                        // Colons are stripped from the expected name, and the comparison ignores
                        // case.
                        if (recievedDeviceName.toLowerCase().equalsIgnoreCase(expectedDeviceName.replace(":", "").toLowerCase()) == false) {
                            Logger.info(StringDecoder.decode(1039296559652490502L), StringDecoder.decode(1039296490933013766L) + recievedDeviceName + StringDecoder.decode(1039296074321186054L) + expectedDeviceName);
                            StringDecoder.decode(1039295971241970950L);
                            byte[] emptyBuffer = new byte[10485760];
                            byte[] skipLengthByte = new byte[4];
                            System.arraycopy(packetBuffer, 12, skipLengthByte, 0, 4);
                            // On a mismatch the payload length in bytes 12-15 is read so the body
                            // can be consumed and the next read starts on a header boundary.
                            long skipLength = ByteUtil.bytesToInt(skipLengthByte);
                            try {
                                while (skipLength > 0) {
                                    int skipped = inputStream.read(emptyBuffer, 0, (int) Math.min(skipLength, (long) emptyBuffer.length));
                                    // End of stream while skipping is turned into an EOFException
                                    // so it follows the same disconnect path as other read errors.
                                    if (skipped < 0)
                                        throw new java.io.EOFException();
                                    skipLength -= skipped;
                                }
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(1039295644824456454L), StringDecoder.decode(1039295576104979718L), e);
                                if (isBT == false) {
                                    retryOnError = true;
                                    Logger.info(StringDecoder.decode(1039295292637138182L), StringDecoder.decode(1039295223917661446L) + retryOnError);
                                }
                                disconnect(true);
                                running = false;
                                return;
                            }
                            // The discarded packet is never passed to dataCallback.
                            continue;
                        }

                        //type
                        byte type = packetBuffer[10];

                        //subType
                        byte subType = packetBuffer[11];

                        //length
                        byte[] lengthByte = new byte[4];
                        System.arraycopy(packetBuffer, 12, lengthByte, 0, 4);
                        int length2 = ByteUtil.bytesToInt(lengthByte);

                        Logger.verbose(StringDecoder.decode(1039294803010866438L), StringDecoder.decode(1039294734291389702L) + BtSyncService.channelName(transferId) +
                                StringDecoder.decode(1039294592557468934L) + BtSyncService.funTypeName(type) + StringDecoder.decode(1039294541017861382L) + BtSyncService.funSubTypeName(type, subType) + StringDecoder.decode(1039294476593351942L) + length2);

                        //get packet data
                        byte[] payload = null;
                        // With a length of zero or less no payload is read and the callback gets a
                        // null payload.
                        if (length2 > 0) {
                            //non-empty packet
                            long length3 = length2;
                            ByteArrayOutputStream payloadStream = new ByteArrayOutputStream();

                            while (length3 > 0) {
                                //read the next chunk of the payload
                                long nowReadSize3 = 10485760;
                                if (nowReadSize3 >= length3)
                                    nowReadSize3 = length3;
                                byte[] encodedBuffer3 = new byte[(int) nowReadSize3];
                                int rcvLen3 = -1;

                                try {
                                    rcvLen3 = inputStream.read(encodedBuffer3, 0, (int) nowReadSize3);
                                } catch (Exception e) {
                                    Logger.error(StringDecoder.decode(1039294420758777094L), StringDecoder.decode(1039294352039300358L), e);
                                    if (isBT == false)
                                        retryOnError = true;
                                    disconnect(true);
                                    running = false;
                                    return;
                                }

                                payloadStream.write(encodedBuffer3, 0, rcvLen3);
                                length3 -= rcvLen3;
                            }
                            payload = payloadStream.toByteArray();
                        }
                        // Type 8 payloads are decoded in place after the whole body is read; other
                        // types are passed on as received.
                        if (type == 8 && payload != null)
                            decodeAllDataJNI(payload, payload.length);

                        //notify
                        if (dataCallback != null) {
                            // The first argument is true for Bluetooth; the target name comes from
                            // BtSyncService, not from the header.
                            PacketInfo info = new PacketInfo(isBT == true, type, subType, payload);
                            info.targetDeviceName = BtSyncService.connectedDeviceName;
                            dataCallback.onPacketReceived(info);
                        }
                    }
                } //while
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039294128701000966L), StringDecoder.decode(1039294059981524230L), e);
                // Any other failure also disconnects with an event.
                disconnect(true);
            }
        }
    }

    public final void disconnect(boolean sendEvent) {
        Logger.info(StringDecoder.decode(1039292449368788230L), StringDecoder.decode(1039292380649311494L) + BtSyncService.channelName(transferId));

        try {
            Object closing;
            // The read-and-clear happens under the lock, so if the receive thread and a sender
            // both fail at once, only one of them gets the socket and closes it.
            synchronized (disconnectLock) {
                closing = connection;
                connection = null;
            }
            // Everything below is skipped when the connection was already null, so a repeated
            // disconnect sends no second event.
            if (closing != null) {
                if (closing instanceof BluetoothSocket) {
                    ((BluetoothSocket)closing).close();
                } else
                if (closing instanceof Socket) {
                    ((Socket)closing).close();
                }

                if (receiveThread != null) {
                    // When disconnect runs on the receive thread itself, this interrupts that
                    // thread, which then returns after its own error handling.
                    running = false;

                    receiveThread.interrupt();
                    receiveThread = null;
                }

                if (sendEvent == true) {
                    EventInfo eObj = new EventInfo();
                    eObj = new EventInfo();
                    // The event carries type 1537 and the transferId, so a listener can tell which
                    // channel closed.
                    eObj.type = 1537;
                    eObj.data = transferId;

                    Logger.info(StringDecoder.decode(1039293398556560646L), StringDecoder.decode(1039293329837083910L) + eObj.type);

                    // A throwing listener is caught here, so the error does not reach the outer
                    // catch.
                    try {
                        if (eventListener != null)
                            eventListener.onEvent(eObj);
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(1039293179513228550L), StringDecoder.decode(1039293110793751814L), e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039292264685194502L), StringDecoder.decode(1039292195965717766L), e);
        }
    }

    public final void sendPacket(byte type, byte subType, byte[] value) {
        Logger.verbose(StringDecoder.decode(1039292101476437254L), StringDecoder.decode(1039292032756960518L) + BtSyncService.channelName(transferId)
                + StringDecoder.decode(1039291929677745414L) + BtSyncService.funTypeName(type) + StringDecoder.decode(1039291878138137862L) + BtSyncService.funSubTypeName(type, subType));
        try {
            // Held for the whole packet, including the disconnect calls on write failure.
            synchronized (writeLock) {
                StringDecoder.decode(1039291813713628422L);
                StringDecoder.decode(1039291744994151686L);
                Logger.trace();
                // Sends are silently dropped while disconnected or before localDeviceName is set.
                if (connection == null || localDeviceName == null)
                    return;

                //32-byte header: magic number, device name, type, subtype, data length
                byte[] mNumberBuffer = ByteUtil.intToBytes(magicNumber);
                // Despite its name, this buffer is the whole 32-byte header; bytes 16-31 stay
                // zero.
                byte[] deviceName = new byte[32];

                //magic number
                System.arraycopy(mNumberBuffer, 0, deviceName, 0, 4); //magic number is 4B, start from 0

                //device name
                byte[] tmpDeviceName = ByteUtil.stringToBytes(localDeviceName.replace(":", ""));
                // The first six name bytes go into bytes 4-9 in reverse order; a name shorter than
                // six bytes throws, and the outer catch disconnects.
                deviceName[4] = tmpDeviceName[5];
                deviceName[5] = tmpDeviceName[4];
                deviceName[6] = tmpDeviceName[3];
                deviceName[7] = tmpDeviceName[2];
                deviceName[8] = tmpDeviceName[1];
                deviceName[9] = tmpDeviceName[0];

                //type
                deviceName[10] = type;

                //subtype
                deviceName[11] = subType;

                //data length
                if (value != null) {
                    byte[] tmp = ByteUtil.intToBytes(value.length);
                    System.arraycopy(tmp, 0, deviceName, 12, 4);
                } else {
                    byte[] tmp = ByteUtil.intToBytes(0);
                    System.arraycopy(tmp, 0, deviceName, 12, 4);
                }

                // The header is encoded only after every field has been set, because encoding
                // changes the buffer in place.
                encodeAllDataJNI(deviceName, deviceName.length);

                OutputStream outStream = null;
                if (connection instanceof BluetoothSocket)
                    outStream = ((BluetoothSocket)connection).getOutputStream();
                else if (connection instanceof Socket) {
                    outStream = ((Socket)connection).getOutputStream();
                }

                //send header
                try {
                    // A failed header write disconnects and returns; leaving the synchronized
                    // block still releases writeLock.
                    outStream.write(deviceName);
                } catch (Exception e){
                    Logger.error(StringDecoder.decode(1039291513065917702L), StringDecoder.decode(1039291444346440966L), e);
                    disconnect(true);
                    return;
                }

                //this type/subtype also has its payload encoded
                if (type == 8 && subType == 3)
                    encodeAllDataJNI(value, value.length);

                //send payload
                if (value != null) {
                    try {
                        outStream.write(value);
                        Logger.info(StringDecoder.decode(1039291242482978054L), StringDecoder.decode(1039291173763501318L) + value.length);
                    } catch (Exception e){
                        Logger.error(StringDecoder.decode(1039291070684286214L), StringDecoder.decode(1039291001964809478L), e);
                        disconnect(true);
                        return;
                    }
                }

                // Flushed only after both header and payload are written.
                outStream.flush();
                StringDecoder.decode(1039290808691281158L);
                StringDecoder.decode(1039290739971804422L);
                Logger.trace();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039290684137229574L), StringDecoder.decode(1039290615417752838L), e);
            disconnect(true);
        }
    }

    /**
     * The static callback is replaced for every instance; running is set before start() so the
     * loop condition holds on the first pass.
     */
    public final void startReceiving(ReceiveDataCallback pInCb) {
        Logger.info(StringDecoder.decode(1039292775786302726L), StringDecoder.decode(1039292707066825990L));
        try {
            dataCallback = pInCb;
            receiveThread = new ReceiveThread();
            running = true;
            receiveThread.start();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039292634052381958L), StringDecoder.decode(1039292565332905222L), e);
            disconnect(true);
        }
    }

    public final void reset() {
        Logger.info(StringDecoder.decode(1039293664844532998L), StringDecoder.decode(1039293596125056262L));
        try {
            // Closes without sending an event, then clears the channel id.
            disconnect(false);
            transferId = 0;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039293553175383302L), StringDecoder.decode(1039293484455906566L), e);
        }
    }
}
