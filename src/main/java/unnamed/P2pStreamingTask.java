/*
 * Relays a video stream between a local player and a remote peer over a UDT socket. A task is
 * built around an optional player socket and copies the default transfer's device id and session
 * key. verifyVideoPlayerP2p2 must set udtSocketId before either relay runnable runs.
 * localServerTask gets the player connected, and videoPlayerReceiver frames and encrypts player
 * bytes and sends them to the peer. udtReceiveTask gathers peer bytes, decodes complete records
 * with unwrapDataFromStream and writes the decrypted payload back to the player socket.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class P2pStreamingTask {
    /**
     * Shared by all tasks and reassigned from UdtManager.instance by every constructor, so the
     * static verify method can only use it after at least one task has been built.
     */
    public static UdtManager udtManager = null;
    public Context context;
    public String logTag = "P2pStreamingTask";

    public ServerSocket serverSocket = null;
    public Socket videoSocket = null;

    public Thread sendThread = null;
    public Thread receiveThread = null;

    public int udtSocketId = 0;

    /**
     * Holds the receive-side framing state (state and nextRecordSize) along with the device id and
     * session key used to encrypt and decrypt.
     */
    public TransferTask p2pState;

    public int taskId = 0;

    /**
     * The socket may be null, and then localServerTask opens its own loopback server. The id is
     * added to the tag, so id 3 gives "P2pStreamingTask 3", and that tag is also the task's key in
     * UserInfo.fileTransfers.
     */
    public P2pStreamingTask(Context context, int  id, Socket socket) {
        Logger.logInfo(logTag,"P2pStreamingTask init taskId = " + id);
        this.context = context;

        this.taskId = id;
        logTag = logTag + " " + taskId;

        videoSocket = socket;
        udtManager = UdtManager.instance;
        p2pState = new TransferTask();
        p2pState.deviceId = UserInfo.defaultTransfer.deviceId;
        p2pState.sessionKey = UserInfo.defaultTransfer.sessionKey;

        UserInfo.fileTransfers.put(logTag, this);
    }

    /**
     * Opens a UDT socket, runs the P2P verification on a single-thread executor and stores the
     * result in udtSocketId. It returns false on a timeout, a -1 result or any other exception,
     * and in each of those cases the UDT socket it opened is closed.
     */
    public static boolean verifyVideoPlayerP2p2(P2pStreamingTask p2pStreamingTask) {
        boolean verifyResult = true;

        try {

            ExecutorService executor = Executors.newSingleThreadExecutor();

            int socketId = udtManager.socket("0", "0");
            Future<Integer> f = executor.submit(p2pStreamingTask.new SocketIdTask(socketId));
            try {
                // Blocks for at most 30 * 1000 = 30000 ms while the verification runs.
                p2pStreamingTask.udtSocketId = f.get(30 * 1000, TimeUnit.MILLISECONDS);
                Logger.logVerbose(p2pStreamingTask.logTag, "udtSocketId = " + p2pStreamingTask.udtSocketId);


                if (p2pStreamingTask.udtSocketId == -1) {
                    Logger.logWarning(p2pStreamingTask.logTag, "verifyVideoPlayerP2p() Failed!!!!!!!!!!");
                    // This is thrown inside the inner try, so the generic catch below closes
                    // socketId and rethrows, and the outer catch turns that into false.
                    throw new Exception("verifyVideoPlayerP2p() Failed");
                }
            } catch (TimeoutException e) {
                Logger.logException(p2pStreamingTask.logTag, "verifyVideoPlayerP2p() timeout", e);
                udtManager.close(socketId);
                throw new Exception("verifyVideoPlayerP2p() Timeout");
            } catch (Exception e) {
                Logger.logException(p2pStreamingTask.logTag, "verifyVideoPlayerP2p() failed: ", e);
                udtManager.close(socketId);
                throw new Exception("verifyVideoPlayerP2p() Exception");
            } finally {
                executor.shutdown();
            }

        } catch (Exception e) {
            Logger.logException(p2pStreamingTask.logTag, "verifyVideoPlayerP2p failed: ", e);
            verifyResult = false;
        }

        return verifyResult;
    }

    /**
     * Declared as an inner class so call() can read the enclosing task's p2pState.deviceId, and
     * its boxed Integer result is what Future.get returns.
     */
    public final class SocketIdTask implements Callable {
        public int socketId;

        public SocketIdTask(int id) {
            this.socketId = id;
        }

        @Override
        public Object call() throws Exception {
            int udtSocketId = GeneralUtility.verifyP2p(UserInfo.verificationP2PType.P2PStreaming.getNumericType(), p2pState.deviceId, socketId);
            Logger.logDebug(logTag, "verificationP2PTask udtSocketId = " + udtSocketId);

            return udtSocketId;
        }
    }

    /**
     * Reads up to 10240 bytes per recv2 call and appends them to one accumulating buffer. It
     * starts in state 0 expecting a 5-byte header. The loop ends only through an exception: a
     * negative receive length, a decode failure marked by nextRecordSize -1, or a write error.
     * Each of these is logged and the runnable returns.
     */
    public Runnable udtReceiveTask = new Runnable() {
        @Override
        public void run() {
            byte[] decryptData = null;
            ByteArrayOutputStream mSavedSteam = new ByteArrayOutputStream();
            int transferSize = 10240;
            byte[] message = new byte[transferSize];
            p2pState.nextRecordSize = 5;
            p2pState.state = 0;

            try {
                while(true) {
                    int recvlen = udtManager.recv2(udtSocketId, message, 0, transferSize, 0);
                    if (recvlen >= 0) {
                        mSavedSteam.write(message, 0, recvlen);
                        // Consumes every complete record and leaves only the unconsumed tail in
                        // mSavedSteam. A header or payload split across two recv2 calls is
                        // therefore finished on a later pass.
                        decryptData = unwrapDataFromStream(P2pStreamingTask.this, p2pState, mSavedSteam);

                        if (p2pState.nextRecordSize < 0) {
                            Logger.logWarning(logTag, "P2P Streaming Failed!!!!!!!!!!");
                            throw new Exception("P2P Streaming wrong next required size");
                        } else if (decryptData != null) {
                            // When the player socket is not open, the decrypted bytes are dropped
                            // rather than kept.
                            if (videoSocket != null && videoSocket.isConnected() && !videoSocket.isClosed()) {
                                DataOutputStream pw = new DataOutputStream(videoSocket.getOutputStream());
                                pw.write(decryptData, 0, decryptData.length);
                                pw.flush();
                            }
                        }
                    } else {
                        throw new Exception("P2P Streaming recv wrong size recvLength = " + recvlen);
                    }
                }
            } catch (Exception e) {
                Logger.logException(logTag, "receiveMsgFromProviderThread failed: ", e);
            }
        }
    };

    /**
     * With no player socket, it binds a loopback server and broadcasts its URL. It takes the first
     * connection as this task's videoSocket and starts videoPlayerReceiver. It then turns each
     * later connection into a new task with the next id, for example 1, 2, 3 after task 0. With a
     * socket already given, it only starts videoPlayerReceiver.
     */
    public Runnable localServerTask = new Runnable() {
        @Override
        public void run() {
            // Reset so the finally block closes only a server this run created, never one left
            // from an earlier run.
            serverSocket = null;
            try {
                if (videoSocket == null) {
                    Logger.logDebug(logTag, "First in p2pStreamingTask create serverSocket!!!");
                    // Port 0 lets the system pick any free port, which getLocalPort then reads
                    // back for the URL and the log.
                    serverSocket = new ServerSocket(0);

                    // Tell the local video player where to fetch the stream
                    Intent intent = new Intent("com.teltario.linktomyasus.zenanywhere.video.streaming");
                    intent.putExtra("EVENT_TYPE", 4);
                    intent.putExtra("playType", 2);
                    String videoUri = "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + serverSocket.getLocalPort() + "/Streaming/Play/" + UserInfo.defaultTransfer.fileId;
                    Logger.logInfo(logTag, "socketConnectLocalVideoPlayerThread video url = " + videoUri);
                    intent.putExtra("videoUri", videoUri);
                    // The broadcast must go out before accept below, because the player learns the
                    // port only from this URL.
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

                    Logger.logVerbose(logTag, "mServerSocket.getLocalPort() = " + serverSocket.getLocalPort());
                    // Blocks until the player makes its first connection.
                    videoSocket = serverSocket.accept();
                    Logger.logInfo(logTag, "socketConnectLocalVideoPlayerThread() : Socket connect success mVideoSocket = " + videoSocket);

                    new Thread(videoPlayerReceiver).start();

                    int streamingTaskId = taskId + 1;
                    // Runs until the server socket is closed or accept throws. Either way control
                    // reaches the finally block, which closes the server.
                    while (!serverSocket.isClosed()) {
                        Socket socket = serverSocket.accept();
                        Logger.logInfo(logTag, "socketConnectLocalVideoPlayerThread() : Socket connect success again, task = " + streamingTaskId + " socket = " + socket.toString());
                        P2pStreamingTask p2pStreamingTask = new P2pStreamingTask(context, streamingTaskId, socket);
                        new StreamingTaskThread(p2pStreamingTask).start();
                        streamingTaskId++;
                    }

                    Logger.logVerbose(logTag, "socketConnectLocalVideoPlayerThread mServerSocket is close");
                } else{
                    Logger.logDebug(logTag, "socketConnectLocalVideoPlayerThread mVideoSocket is not null, not first accept from serverSocket");
                    new Thread(videoPlayerReceiver).start();
                }
            } catch (Exception e) {
                Logger.logException(logTag, "socketConnectLocalVideoPlayerThread failed: ", e);
            } finally {
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        Logger.logException(logTag, "socketConnectLocalVideoPlayerThread serverSocket failed:", e);
                    }
                }
            }
        }
    };

    /**
     * Reads up to 8192 bytes at a time from the player and sends each chunk to the peer as one
     * framed, encrypted record. It ends when the player closes its side (read returns -1) or on an
     * error. Closing a socket's input stream also closes the socket.
     */
    public Runnable videoPlayerReceiver = new Runnable() {
        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                inputStream = videoSocket.getInputStream();

                Logger.logInfo(logTag, "receiveDataFromVideoPlayerThread() mVideoSocket.getInputStream available() = " + inputStream.available());
                byte[] videoPlayerData = new byte[8192];
                int readLength;

                while ((readLength = inputStream.read(videoPlayerData)) != -1) {
                    // Trims the buffer to the bytes this read actually returned, because a read
                    // can return fewer than 8192.
                    byte[] readByte = Arrays.copyOfRange(videoPlayerData, 0, readLength);

                    Logger.logInfo(logTag, "read VideoPlayer length = " + readLength + ", videoPlayerData length = " + readByte.length);
                    byte[] sendBytes = wrapDataWithType(P2pStreamingTask.this, readByte, readByte.length);
                    udtManager.send(udtSocketId, sendBytes, sendBytes.length, 0);
                }
                Logger.logVerbose(logTag, "LocalVideoPlayer disconnect mVideoSocket.isConnected() = " + videoSocket.isConnected() + ", isClosed() = " + videoSocket.isClosed());
            } catch (Exception e) {
                Logger.logException(logTag, "receiveDataFromVideoPlayerThread failed:", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.logException(logTag, "receiveDataFromVideoPlayerThread inputStream failed:", e);
                    }
                }
            }
        }
    };

    /**
     * Decodes framed records from the accumulated bytes with a state machine. State 0 reads the
     * header and picks state 1 for type 0 (binary) or state 2 for type 1 (message). State 1
     * decrypts the payload and appends it to the result. State 2 decrypts the payload and discards
     * it. The method returns null when no binary payload is complete. On failure it sets
     * nextRecordSize to -1, which makes the caller stop.
     */
    public static byte[] unwrapDataFromStream(P2pStreamingTask streamingTask, TransferTask transferTask, ByteArrayOutputStream outputStream) {
        byte[] decryptData = null;
        InputStream bis = new ByteArrayInputStream(outputStream.toByteArray());
        try {
            // Each record is a 1-byte type and a 4-byte size header followed by the encrypted payload
            while (bis.available() >= transferTask.nextRecordSize) {
                if (transferTask.state == 0) {
                    byte[] typeBytes = new byte[1];
                    bis.read(typeBytes, 0, 1);
                    int recordType = (int) GeneralUtility.bytesToNumber(typeBytes);
                    if (recordType == 0) {
                        transferTask.state = 1;
                    } else if (recordType == 1) {
                        transferTask.state = 2;
                    }
                    byte[] sizeBytes = new byte[4];
                    bis.read(sizeBytes, 0, 4);
                    // From here nextRecordSize holds the payload length rather than the header
                    // size.
                    transferTask.nextRecordSize = (int) GeneralUtility.bytesToNumber(sizeBytes);
                } else if (transferTask.state == 1) {
                    byte[] tmpBuffer = new byte[transferTask.nextRecordSize];
                    bis.read(tmpBuffer, 0, tmpBuffer.length);
                    tmpBuffer = GeneralUtility.decrypt(transferTask.sessionKey, tmpBuffer);
                    if (tmpBuffer != null) {
                        if (decryptData == null) {
                            decryptData = new byte[tmpBuffer.length];
                            System.arraycopy(tmpBuffer, 0, decryptData, 0, decryptData.length);
                        } else {
                            byte[] tempBuffer = GeneralUtility.concatBytes(decryptData, tmpBuffer);
                            decryptData = tempBuffer;
                        }
                        // A complete payload always returns the machine to expecting a fresh
                        // 5-byte header.
                        transferTask.nextRecordSize = 5;
                        transferTask.state = 0;
                    } else {
                        throw new Exception("P2P Streaming decrypt data fail process state binary");
                    }
                } else if (transferTask.state == 2) {
                    byte[] tmpBuffer = new byte[transferTask.nextRecordSize];
                    bis.read(tmpBuffer, 0, tmpBuffer.length);
                    tmpBuffer = GeneralUtility.decrypt(transferTask.sessionKey, tmpBuffer);

                    if (tmpBuffer != null) {
                        transferTask.nextRecordSize = 5;
                        transferTask.state = 0;
                    } else {
                        throw new Exception("P2P Streaming decrypt data fail process state message");
                    }
                }
            }

            // size() minus available() is the number of bytes consumed. For example, with 165
            // bytes buffered and a 105-byte record (5 header + 100 payload), bytes 105 to 165 are
            // kept.
            byte[] remainData = Arrays.copyOfRange(outputStream.toByteArray(), outputStream.size() - bis.available(), outputStream.size());

            outputStream.flush();
            // Reset and rewrite so the next call starts at the first unconsumed byte and no record
            // is decoded twice.
            outputStream.reset();
            outputStream.write(remainData, 0 , remainData.length);

        } catch (Exception e) {
            Logger.logException(streamingTask.logTag, "UnwrapDataFromStream failed: ", e);
            transferTask.nextRecordSize = -1;
        }

        return decryptData;
    }

    /**
     * Encrypts the first length bytes with the session key and adds a header of type 0 (1 byte)
     * and the encrypted length (4 bytes), the same layout unwrapDataFromStream reads. For example,
     * 8208 encrypted bytes become a 8213-byte record. It returns null if any step throws.
     */
    public static byte[] wrapDataWithType(P2pStreamingTask streamingTask, byte[] sourceData, int length) {
        byte[] totalBytes = null;
        try {
            byte[] encryptData = GeneralUtility.encrypt(streamingTask.p2pState.sessionKey, sourceData, length);
            byte[] dataTypeBytes = GeneralUtility.numberToBytes(0, 1);
            byte[] dataSizeBytes = GeneralUtility.numberToBytes(encryptData.length, 4);
            totalBytes = GeneralUtility.concatBytes(dataTypeBytes, dataSizeBytes);
            totalBytes = GeneralUtility.concatBytes(totalBytes, encryptData);
        } catch (Exception e) {
            Logger.logException(streamingTask.logTag, "WrapDataWithType failed: ", e);
        }

        return totalBytes;
    }
}
