/*
 * Bridges a local TCP socket and a UDT peer-to-peer socket so that a local client's byte stream
 * travels over the P2P link. openSocket creates the UDT socket and connects it on a worker with a
 * 30 second limit, storing the result in the static socketId. acceptTask listens on a
 * system-chosen local port, wraps each chunk read from the accepted client in a typed,
 * length-prefixed, session-key-packed frame and sends it to the peer; readTask receives frames
 * from the peer, writes unpacked binary payloads back to the client and routes JSON frames to
 * handleResponse. These tasks share static state: socketId, clientSocket, config, reconnect, plus
 * the connectLock semaphore that handleResponse releases.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import unnamed.StringDecoder;
import unnamed.TransferTask;

public final class TunnelManager {
    /**
     * Set lazily by getInstance and kept for the process.
     */
    public static TunnelManager instance = null;
    public Context context;
    /**
     * Shared across instances; registered only by a constructor call that finds it null, and
     * cleared by unregisterNetworkReceiver.
     */
    public static ActionReceiver receiver;
    public static UdtManager udtManager = null;
    /**
     * Taken from UserInfo.localDevice in the constructor. Its sessionKey packs and unpacks every
     * frame, and its frameLength and frameState fields hold the parser's position between
     * parseFrames calls.
     */
    public static TransferTask config = null;
    /**
     * 0 means no tunnel socket. openSocket sets it from the connect result, acceptTask's finally
     * resets it to 0, and the notice senders skip sending while it is 0.
     */
    public static int socketId = 0;
    /**
     * Cleared before each accept; if it is true when the client stream ends, acceptTask waits for
     * another client instead of tearing the tunnel down.
     */
    public static boolean reconnect = false;
    public static ServerSocket serverSocket = null;
    public static Socket clientSocket = null;
    /** 1 while the tunnel runs over the P2P (UDT) link, 0 otherwise. */
    public static int connectionType = 0;
    /**
     * One fair permit. acceptTask tries to take it, waiting up to 5 seconds, before each accept;
     * handleResponse releases it on one specific response, and acceptTask's finally releases it on
     * exit.
     */
    public final Semaphore connectLock = new Semaphore(1, true);
    /** The tunnel's state broadcast (4 open, 5 disconnected) and its extra, as RDPFragment reads them. */
    public static final String ACTION_UDT_STATE = StringDecoder.decode(1038437978510150918L);
    public static final String EXTRA_UDT_STATE = StringDecoder.decode(1038437798121524486L);

    static {
        // Runs once when the class loads; the returned value is not kept.
        StringDecoder.decode(1038429203891965190L);
    }

    public Runnable readTask = new Runnable() {
        @Override
        public final void run() {
            ByteArrayOutputStream streamBuf = new ByteArrayOutputStream();
            byte[] rValue = null;
            byte[] transData = new byte[10240];
            int recvData = 0;
            int failCount = 0;
            // Parser starts in state 0 expecting a 5-byte header: a 1-byte type plus a 4-byte
            // length.
            config.frameLength = 5;
            config.frameState = 0;

            while (true) {
                try {
                    // Received bytes are appended to streamBuf, so a frame split across several
                    // receives is joined before parseFrames reads it; a negative return is turned
                    // into a counted failure.
                    recvData = UdtManager.instance.recv2(socketId, transData, 0, transData.length, 0);
                    if (recvData < 0)
                        throw new Exception(StringDecoder.decode(1038438674294852870L) + recvData);
                    streamBuf.write(transData, 0, recvData);
                    rValue = parseFrames(TunnelManager.this, TunnelManager.config, streamBuf);
                    // parseFrames sets frameLength to -1 when a frame cannot be read or unpacked;
                    // that is raised here as a counted failure.
                    if (config.frameLength < 0) {
                        Logger.logWarning(StringDecoder.decode(1038438511086095622L), StringDecoder.decode(1038438450956553478L));
                        throw new Exception(StringDecoder.decode(1038438343582371078L));
                    }
                    // Decoded binary data goes to the client only while a client socket is
                    // attached, connected and open; a heartbeat frame is sent to the peer before
                    // each write.
                    if (rValue != null && clientSocket != null && clientSocket.isConnected() && !clientSocket.isClosed()) {
                        sendHeartbeat(TunnelManager.this);
                        DataOutputStream out = new DataOutputStream(clientSocket.getOutputStream());
                        out.write(rValue, 0, rValue.length);
                        out.flush();
                        // Only a successful forward resets the count, so 20 failures with no
                        // forward in between end the loop and the task.
                        failCount = 0;
                    }
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1038438201848450310L), StringDecoder.decode(1038438141718908166L), e);
                    failCount++;
                    if (failCount >= 20)
                        break;
                }
            }
        }
    };

    /**
     * Acts only on intents that carry both an action and extras, and only on one decoded action.
     * Of the command extra, which defaults to -1, only value 1 does anything: it sends the peer a
     * JSON frame with four integer fields (1, 0, 2, 2).
     */
    public final class ActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BaseBundle extras = intent.getExtras();
            if (action == null || extras == null) {
                Logger.logVerbose(StringDecoder.decode(1038434533946379526L), StringDecoder.decode(1038434473816837382L));
                return;
            }
            Logger.logDebug(StringDecoder.decode(1038434259068472582L), StringDecoder.decode(1038434198938930438L) + action);

            boolean ret = action.equals(StringDecoder.decode(1038434095859715334L));

            if (!ret)
                return;

            int command = extras.getInt(StringDecoder.decode(1038433915471088902L), -1);
            switch (command) {
                case 1:
                    Logger.logInfo(StringDecoder.decode(1038433868226448646L), StringDecoder.decode(1038433808096906502L));
                    StringDecoder.decode(1038433666362985734L);
                    Logger.logDebug(StringDecoder.decode(1038430011345816838L), StringDecoder.decode(1038429951216274694L));
                    // Sends only while a tunnel socket exists and openSocket has marked the UDT
                    // link connected.
                    if (socketId != 0 && udtManager.connected) {
                        try {
                            byte[] protocol = null;
                            byte[] body = null;
                            JSONObject jObj = new JSONObject();
                            jObj.put(StringDecoder.decode(1038429869611896070L), 1);
                            jObj.put(StringDecoder.decode(1038429861021961478L), 0);
                            jObj.put(StringDecoder.decode(1038429852432026886L), 2);
                            jObj.put(StringDecoder.decode(1038429843842092294L), 2);
                            body = jObj.toString().getBytes(StandardCharsets.UTF_8);
                            // Type 1 is the JSON frame type, matching the type byte parseFrames
                            // routes to handleResponse.
                            protocol = TunnelManager.this.encodeFrame(1, body, body.length);
                            udtManager.send(socketId, protocol, protocol.length, 0);
                        } catch (Exception exception) {
                            Logger.logException(StringDecoder.decode(1038429835252157702L), StringDecoder.decode(1038429775122615558L), exception);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public Runnable acceptTask = new Runnable() {
        @Override
        public final void run() {
            InputStream inputStream = null;
            serverSocket = null;
            try {
                // Port 0 lets the system pick a free port, which is logged below. The 3 second
                // timeout makes accept throw if no client connects in time; that exception reaches
                // the outer catch, which broadcasts the disconnect.
                serverSocket = new ServerSocket(0);
                serverSocket.setSoTimeout(3000);
                Intent intent = new Intent(ACTION_UDT_STATE);
                // State 4 is broadcast as soon as the listening socket exists, before any client
                // has connected.
                intent.putExtra(EXTRA_UDT_STATE, 4);
                context.sendBroadcast(intent);
                while (true) {
                    // Waits up to 5 seconds for the connectLock permit before accepting, then
                    // clears reconnect for this client.
                    connectLock.tryAcquire(5000, TimeUnit.MILLISECONDS);
                    reconnect = false;
                    Logger.logVerbose(StringDecoder.decode(1038437750876884230L), StringDecoder.decode(1038437690747342086L) + serverSocket.getLocalPort());
                    clientSocket = serverSocket.accept();
                    Logger.logInfo(StringDecoder.decode(1038437553308388614L), StringDecoder.decode(1038437493178846470L));
                    inputStream = clientSocket.getInputStream();
                    Logger.logInfo(StringDecoder.decode(1038437261250612486L), StringDecoder.decode(1038437201121070342L) + inputStream.available());
                    byte[] buf = new byte[8192];
                    int readSize = 0;
                    byte data[] = null;
                    // Each chunk is copied to its exact size and sent as a type 0 binary frame.
                    // read returns -1 only once the client closes its side, which ends the inner
                    // loop.
                    while ((readSize = inputStream.read(buf)) != -1) {
                        data = Arrays.copyOfRange(buf, 0, readSize);
                        StringDecoder.decode(1038436883293490438L);
                        StringDecoder.decode(1038436823163948294L);
                        StringDecoder.decode(1038436702904864006L);
                        int length = data.length;
                        FileWriter writer = Logger.remoteFileWriter;
                        byte protocol[] = encodeFrame(0, data, data.length);
                        udtManager.send(socketId, protocol, protocol.length, 0);
                    }
                    Logger.logVerbose(StringDecoder.decode(1038436599825648902L), StringDecoder.decode(1038436539696106758L) + clientSocket.isClosed());
                    // The stop notice reaches the peer before the local client socket closes.
                    // Unlike sendCloseNotice, it leaves the UDT socket open, so a reconnecting
                    // client can reuse it.
                    sendStopNotice(TunnelManager.this);
                    clientSocket.close();
                    if (reconnect)
                        continue;
                    break;
                }
                serverSocket.close();

                // Normal end of the tunnel: notify the peer, then broadcast state 5.
                sendCloseNotice(TunnelManager.this);
                broadcastDisconnected(TunnelManager.this);
            } catch (Exception exception){
                Logger.logException(StringDecoder.decode(1038435805256699142L), StringDecoder.decode(1038435745127156998L), exception);
                broadcastDisconnected(TunnelManager.this);
            } finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException ioe) {
                        Logger.logException(StringDecoder.decode(1038436333537676550L), StringDecoder.decode(1038436273408134406L), ioe);
                    }
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException ioe) {
                        Logger.logException(StringDecoder.decode(1038436071544671494L), StringDecoder.decode(1038436011415129350L), ioe);
                    }
                }
                reconnect = false;
                sendCloseNotice(TunnelManager.this);
                unregisterNetworkReceiver();
                socketId = 0;
                connectLock.release();
            }
        }
    };

    /**
     * Synchronized, so concurrent first calls still create a single instance. Later calls return
     * that instance and ignore their context argument.
     */
    public static synchronized TunnelManager getInstance(Context context) {
        if (instance == null)
            instance = new TunnelManager(context);
        return instance;
    }

    /**
     * Caches the shared UdtManager and the local device's TransferTask in statics. The receiver is
     * registered at most once across instances, and as not exported, so broadcasts from other apps
     * do not reach it.
     */
    public TunnelManager(Context context) {
        Logger.logInfo(StringDecoder.decode(1038433447319653638L), StringDecoder.decode(1038433387190111494L));
        this.context = context;
        udtManager = UdtManager.instance;
        config = UserInfo.localDevice;

        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(1038433305585732870L));
            receiver = new ActionReceiver();
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Builds a frame as one type byte, then a 4-byte length, then the payload packed with
     * config.sessionKey. The length counts packed bytes rather than len, so the parser reads
     * exactly one packed body. For example, type 1 with a 40-byte packed result gives 1 + 4 + 40 =
     * 45 bytes. Any failure is logged and null is returned.
     */
    public final byte[] encodeFrame(int type, byte[] data, int len) {
        byte[] rValue = null;
        byte[] protocol = null;
        byte[] enLengthBytes = null;
        byte typeBytes[] = null;
        try {
            protocol = GeneralUtility.pack(config.sessionKey, data, len);
            enLengthBytes = GeneralUtility.numberToBytes(protocol.length, 4);
            typeBytes = GeneralUtility.numberToBytes(type, 1);
            rValue = GeneralUtility.concat(typeBytes, enLengthBytes);
            rValue = GeneralUtility.concat(rValue, protocol);
        } catch (Exception exception){
            Logger.logException(StringDecoder.decode(1038429654863531270L), StringDecoder.decode(1038429594733989126L), exception);
        }
        return rValue;
    }

    /**
     * Incremental parser over everything buffered so far. It returns the concatenation of all
     * binary payloads completed in this call, or null if none completed. State 0 waits for a
     * header, 1 for a binary body and 2 for a JSON body, with frameLength the number of bytes the
     * next step needs. For example, a 5-byte header announcing 30 bytes followed by 20 body bytes:
     * the header is consumed, the state becomes 1 with frameLength 30, the loop stops because 20 <
     * 30, and the 20 bytes stay in streamBuf.
     */
    public static byte[] parseFrames(TunnelManager enclosing, TransferTask config, ByteArrayOutputStream streamBuf) {
        // 1 byte frame type, 4 bytes length of frame data
        // binary frame:    0 <length> <data>
        // json frame:      1 <length> <json object>

        byte[] rValue = null;
        byte[] dePack = null;
        byte[] frame = null;

        InputStream inputStream = new ByteArrayInputStream(streamBuf.toByteArray());
        try {
            do {
                // Stops when fewer bytes are buffered than the current step needs, so a partial
                // step consumes nothing.
                if (inputStream.available() < config.frameLength)
                    break;
                if (config.frameState == 0) {
                    byte[] typeBytes = new byte[1];
                    inputStream.read(typeBytes, 0, 1);
                    int type = (int) GeneralUtility.bytesToNumber(typeBytes);
                    switch (type) {
                        case 0: // binary stream
                            config.frameState = 1;
                            break;
                        case 1: // json data
                            config.frameState = 2;
                            break;
                        default:
                            break;
                    }
                    byte[] lengthBytes = new byte[4];
                    inputStream.read(lengthBytes, 0, 4);
                    config.frameLength = (int) GeneralUtility.bytesToNumber(lengthBytes);
                    // Loops straight back to check whether the whole announced body is already
                    // buffered.
                    continue;
                } else if (config.frameState == 1) {
                    frame = new byte[config.frameLength];
                    inputStream.read(frame, 0, config.frameLength);
                    // A null result from unpack is a failure; the catch below then sets
                    // frameLength to -1.
                    dePack = GeneralUtility.unpack(config.sessionKey, frame);
                    if (dePack == null)
                        throw new Exception(StringDecoder.decode(1038431871066656006L));
                    if (rValue == null) {
                        rValue = dePack;
                    } else {
                        rValue = GeneralUtility.concat(rValue, dePack);
                    }
                    // Back to waiting for the next 5-byte header.
                    config.frameLength = 5;
                    config.frameState = 0;
                    continue;
                } else if (config.frameState == 2) {
                    frame = new byte[config.frameLength];
                    inputStream.read(frame, 0, config.frameLength);
                    dePack = GeneralUtility.unpack(config.sessionKey, frame);
                    if (dePack == null)
                        throw new Exception(StringDecoder.decode(1038431669203193094L));
                    String message = new String(dePack, StandardCharsets.UTF_8);
                    // Handled synchronously on the calling thread before any further frame is
                    // parsed.
                    enclosing.handleResponse(message);
                    config.frameLength = 5;
                    config.frameState = 0;

                }
            } while (true);
            // keep the unconsumed bytes for the next call
            byte[] remaining = Arrays.copyOfRange(streamBuf.toByteArray(), streamBuf.toByteArray().length - inputStream.available(), streamBuf.toByteArray().length);
            // Keeps only the unconsumed tail computed above, so streamBuf does not grow with
            // frames already parsed.
            streamBuf.flush();
            streamBuf.reset();
            streamBuf.write(remaining, 0, remaining.length);
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1038431463044762886L), StringDecoder.decode(1038431402915220742L), exception);
            // -1 is the error signal that readTask checks after each call; binary payloads
            // collected before the failure are still returned.
            config.frameLength = -1;
        }
        return rValue;
    }

    /**
     * Expects a JSON object with two string fields. getString throws if either field is missing,
     * and the catch only logs. Only one specific pair of values releases connectLock, which lets
     * acceptTask's next wait proceed.
     */
    public final void handleResponse(String message) {
        Logger.logDebug(StringDecoder.decode(1038431274066201862L), StringDecoder.decode(1038431213936659718L) + message);
        try {
            JSONObject jObj = new JSONObject(message);
            String cmd = jObj.getString(StringDecoder.decode(1038431145217182982L));
            String resp = jObj.getString(StringDecoder.decode(1038431136627248390L));
            Logger.logInfo(StringDecoder.decode(1038431128037313798L), StringDecoder.decode(1038431067907771654L) + cmd + StringDecoder.decode(1038431033548033286L) + resp);
            if (cmd.equals(StringDecoder.decode(1038430977713458438L)) && resp.equals(StringDecoder.decode(1038430969123523846L))) {
                connectLock.release();
            }
        } catch (Exception exception){
            Logger.logException(StringDecoder.decode(1038430960533589254L), StringDecoder.decode(1038430900404047110L), exception);
        }
    }

    /**
     * Creates a UDT socket, then runs SocketOpener on a single-thread executor and waits at most
     * 30 seconds for the connected socket id. Calling shutdown right after submit lets the pool
     * end once the task finishes, without blocking here. On success it sets socketId,
     * connectionType and udtManager.connected and returns true. A -1 result, a timeout or any
     * other failure closes the created socket and returns false.
     */
    public static boolean openSocket(TunnelManager enclosing) {
        boolean rValue = false;

        int createdSocket = 0;
        SocketOpener socketOpener = null;
        Future<Integer> futureSocketOpener = null;
        ExecutorService fsOpenerPool = null;
        try {
            fsOpenerPool = Executors.newSingleThreadExecutor();
            createdSocket = UdtManager.instance.socket("0", "0");
            socketOpener = enclosing.new SocketOpener(createdSocket);
            futureSocketOpener = fsOpenerPool.submit(socketOpener);
            fsOpenerPool.shutdown();
            try {
                socketId = futureSocketOpener.get(30 * 1000, TimeUnit.MILLISECONDS);
                Logger.logVerbose(StringDecoder.decode(1038432880383970566L), StringDecoder.decode(1038432820254428422L) + socketId);
                if (socketId == -1) {
                    Logger.logWarning(StringDecoder.decode(1038432755829918982L), StringDecoder.decode(1038432695700376838L));
                    throw new Exception(StringDecoder.decode(1038432571146325254L));
                }
                rValue = true;
                connectionType = 1;
                udtManager.connected = true;
            } catch (TimeoutException exception) {
                Logger.logException(StringDecoder.decode(1038432489541946630L), StringDecoder.decode(1038432429412404486L), exception);
                UdtManager.instance.close(createdSocket);
                // Rethrown with a new message, so the outer catch logs it and returns false.
                throw new Exception(StringDecoder.decode(1038432343513058566L));
            } catch (Exception exception) {
                Logger.logException(StringDecoder.decode(1038432257613712646L), StringDecoder.decode(1038432197484170502L), exception);
                UdtManager.instance.close(createdSocket);
                throw new Exception(StringDecoder.decode(1038432107289857286L));
            }
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1038432012800576774L), StringDecoder.decode(1038431952671034630L), exception);
            rValue = false;
        }
        return rValue;
    }

    /**
     * Clears connectionType and broadcasts state 5 through App.appContext rather than the
     * instance's context.
     */
    public static void broadcastDisconnected(TunnelManager enclosing) {
        connectionType = 0;
        Intent intent = new Intent(ACTION_UDT_STATE);
        intent.putExtra(EXTRA_UDT_STATE, 5);
        App.appContext.sendBroadcast(intent);
    }

    /**
     * Returns without sending when there is no socket or the link is not marked connected.
     * Otherwise it sends a JSON frame with values 1, 0, 1, 2 and closes the UDT socket. socketId
     * itself is reset by acceptTask's finally, not here.
     */
    public static void sendCloseNotice(TunnelManager enclosing) {
        Logger.logDebug(StringDecoder.decode(1038430350648233222L), StringDecoder.decode(1038430290518691078L));
        if (socketId == 0 || !udtManager.connected)
            return;
        try {
            byte[] protocol = null;
            byte[] body = null;
            JSONObject jObj = new JSONObject();
            jObj.put(StringDecoder.decode(1038430217504247046L), 1);
            jObj.put(StringDecoder.decode(1038430208914312454L), 0);
            jObj.put(StringDecoder.decode(1038430200324377862L), 1);
            jObj.put(StringDecoder.decode(1038430191734443270L), 2);
            body = jObj.toString().getBytes(StandardCharsets.UTF_8);
            protocol = enclosing.encodeFrame(1, body, body.length);
            udtManager.send(socketId, protocol, protocol.length, 0);
            udtManager.close(socketId);
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1038430183144508678L), StringDecoder.decode(1038430123014966534L), exception);
        }
    }

    /**
     * Same guard and frame shape as sendCloseNotice, but with values 1, 0, 0, 1 and without
     * closing the UDT socket.
     */
    public static void sendStopNotice(TunnelManager enclosing) {
        Logger.logDebug(StringDecoder.decode(1038430672770780422L), StringDecoder.decode(1038430612641238278L));

        if (socketId == 0 || !udtManager.connected)
            return;
        try {
            byte[] protocol = null;
            byte[] body = null;
            JSONObject jObj = new JSONObject();
            jObj.put(StringDecoder.decode(1038430548216728838L), 1);
            jObj.put(StringDecoder.decode(1038430539626794246L), 0);
            jObj.put(StringDecoder.decode(1038430531036859654L), 0);
            jObj.put(StringDecoder.decode(1038430522446925062L), 1);
            body = jObj.toString().getBytes(StandardCharsets.UTF_8);
            protocol = enclosing.encodeFrame(1, body, body.length);
            udtManager.send(socketId, protocol, protocol.length, 0);
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1038430513856990470L), StringDecoder.decode(1038430453727448326L), exception);
        }
    }

    /**
     * Two-field JSON frame (1, 5) with no socketId guard. readTask calls it before each forward to
     * the client, and a send failure is only logged.
     */
    public static void sendHeartbeat(TunnelManager enclosing) {
        try {
            byte[] protocol = null;
            byte[] body = null;
            JSONObject jObj = new JSONObject();
            jObj.put(StringDecoder.decode(1038430823094635782L), 1);
            jObj.put(StringDecoder.decode(1038430814504701190L), 5);
            body = jObj.toString().getBytes(StandardCharsets.UTF_8);
            protocol = enclosing.encodeFrame(1, body, body.length);
            udtManager.send(socketId, protocol, protocol.length, 0);
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1038430805914766598L), StringDecoder.decode(1038430745785224454L), exception);
        }
    }

    /**
     * receiver is set to null in the finally even when unregistering throws, so the next
     * constructor registers a fresh one.
     */
    public final void unregisterNetworkReceiver() {
        if (receiver != null) {
            try {
                Logger.logInfo(StringDecoder.decode(1038429517424577798L), StringDecoder.decode(1038429457295035654L));
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1038429379985624326L), StringDecoder.decode(1038429319856082182L), e);
            } finally {
                receiver = null;
            }
        }
    }

    /**
     * Task run by openSocket's executor. It passes the RDP verification type, config's peerId and
     * the UDT socket to GeneralUtility.connectP2P and returns the int result, which openSocket
     * treats as the connected socket id.
     */
    public final class SocketOpener implements Callable {
        public int socket;

        public SocketOpener(int socket) {
            this.socket = socket;
        }

        @Override
        public final Object call() throws Exception {
            int rValue = GeneralUtility.connectP2P(UserInfo.verificationP2PType.RDP.getNumericType(), TunnelManager.config.peerId, this.socket);
            Logger.logDebug(StringDecoder.decode(1038433657773051142L), StringDecoder.decode(1038433597643508998L) + rValue);
            return rValue;
        }
    }

}
