package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.transfer.ChannelDataCallback;
import com.teltario.linktomyasus.sync.transfer.TransferManager;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectInfoCallback;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectManager;
import com.teltario.linktomyasus.sync.wifidirect.WifiDirectResultEnum;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;

import org.json.JSONObject;

/**
 * Both directions use a 32-byte frame header: 4-byte magic, 6 session-key bytes stored in reverse
 * order, function type, function subtype, then a 4-byte payload length; the remaining 16 bytes
 * stay zero.
 */
public final class WifiDirectChannel {

    public String logTag = StringDecoder.decode(1039284220211449094L);
    public TargetDeviceInfo targetDevice = new TargetDeviceInfo();

    public OkHttpClient client;


    public Context context = null;
    public ChannelDataCallback channelCallback;
    public WebSocket webSocket;
    public String deviceName = StringDecoder.decode(1039284147197005062L);
    public String mode = StringDecoder.decode(1039284138607070470L);

    public Object sendLock = new Object();

    public String sessionKey = StringDecoder.decode(1039284134312103174L);

    /**
     * Upper bound for one payload; the receive loop rejects larger lengths, and sendBytes waits
     * until the queued bytes plus the new data fit under it.
     */
    public static final int PAYLOAD_DATA_SIZE = 15 * 1024 * 1024;
    /**
     * Largest read requested from the input stream at a time; 15 MiB of payload is read in
     * requests of at most 10 MiB, then 5 MiB.
     */
    public static final int TCP_DATA_SIZE = 10 * 1024 * 1024;

    public ReceiveThread receiveThread = null;
    public boolean listening = false;
    public ServerSocket serverSocket = null;

    public LocalDeviceInfo localDevice = null;
    public PeerInfo remoteDevice = null;

    public boolean connected = false;
    public boolean peerReady = false;
    public boolean connectReady = false;
    public boolean deferred = false;

    /**
     * Bridges Wi-Fi Direct events into the channel callback; a peer report stores the remote
     * device and retries the handshake gate.
     */
    public WifiDirectInfoCallback wifiDirectCallback = new WifiDirectInfoCallback() {

        @Override
        public final void onError(int errorCode) {
            if (channelCallback != null) {
                channelCallback.onStateChanged(targetDevice, errorCode);
            }
        }

        @Override
        public final void onSocketAccepted(Socket localSocket) {
            // The accepted socket is kept on the target device, and success is reported through
            // onError with the Success code as its argument.
            targetDevice.wifiDirectSocket = localSocket;
            if (channelCallback != null) {
                channelCallback.onError(targetDevice, WifiDirectResultEnum.Result.Success.getNumericType());
            }
        }

        @Override
        public final void onPeerInfo(PeerInfo device) {
            remoteDevice = device;
            connectIfReady();
        }
    };

    /**
     * Opens a listening socket on an ephemeral port, starts Wi-Fi Direct or reports why it cannot,
     * requests account data, then opens the websocket; any failure tears the channel down through
     * disconnect.
     */
    public WifiDirectChannel(Context context, String mode, String deviceName, Bundle bundle, ChannelDataCallback callback) {
        StringDecoder.decode(1039284142902037766L);
        Logger.info(logTag, StringDecoder.decode(1039284057002691846L) + deviceName);

        this.context = context;
        this.deviceName = deviceName;
        this.mode = mode;
        this.channelCallback = callback;
        logTag += StringDecoder.decode(1039283850844261638L) + mode + StringDecoder.decode(1039283795009686790L) + deviceName;
        try {
            // Port 0 lets the system choose a free port; on failure serverSocket stays null.
            serverSocket = new ServerSocket(0);
        }
        catch (Exception ex) {
            Logger.exception(logTag, StringDecoder.decode(1039283782124784902L), ex);
        }
        try {
            String ip = bundle.getString(StringDecoder.decode(1039283674750602502L));
            String port = bundle.getString(StringDecoder.decode(1039283593146223878L), StringDecoder.decode(1039283524426747142L));
            Socket socket = new Socket();
            Logger.debug(logTag, StringDecoder.decode(1039283520131779846L) + ip
                    + StringDecoder.decode(1039283331153218822L) + port);
            URI uri = new URI(URI.create(AccountApi.getInstance(this.context).getBaseUrl()).getScheme().replace("http", "ws"), null, ip, Integer.parseInt(port), "/", null, null);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // A zero timeout and zero ping interval turn off the client's read timeout and
            // keepalive pings.
            builder.readTimeout(0L, TimeUnit.SECONDS);
            builder.pingInterval(0L, TimeUnit.SECONDS);
            client = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.method("GET", null);
            requestBuilder.url(uri.toString());
            requestBuilder.addHeader(StringDecoder.decode(1039283176534396166L),
                    StringDecoder.decode(1039283077750148358L) + UserInfo.sessionId
                    + StringDecoder.decode(1039283009030671622L) + UserInfo.csrfToken);
            Request request = requestBuilder.build();

            WifiManager wifiManager = this.context.getSystemService(WifiManager.class);
            // With Wi-Fi off, the handshake gate is still tried and the WifiDisable code is
            // reported instead of starting discovery.
            if (wifiManager.isWifiEnabled()) {
                startWifiDirect();
            }
            else {
                connectIfReady();
                wifiDirectCallback.onError(WifiDirectResultEnum.Result.WifiDisable.getNumericType());
            }

            // Both flags are cleared before their requests start so that connectIfReady waits for
            // the account reply and the websocket to set them.
            peerReady = false;
            AccountApi.getInstance(this.context).request(new AccountCallback(this));

            connectReady = false;
            webSocket = client.newWebSocket(request, new ChannelWebSocketListener(this, socket));
        }
        catch (Exception ex) {
            Logger.exception(logTag, StringDecoder.decode(1039282978965900550L), ex);
            disconnect(ex.getMessage());
        }
    }

    public final boolean isConnected() {
        return ((webSocket != null) && connected);
    }

    /**
     * Can run more than once, from any send or receive failure; everything after the sleep is
     * skipped when the websocket is already null, so the callback hears at most one message per
     * open socket.
     */
    public final void disconnect(String message) {
        Logger.debug(logTag, StringDecoder.decode(1039280444935195910L) + message);
        connected = false;
        if (localDevice != null) {
            UserInfo.releasedDevices.add(localDevice);
        }

        try {
            if (message == null) {
                message = StringDecoder.decode(1039280320381144326L);
            }
            message = logTag + StringDecoder.decode(1039280298906307846L) + message;
            listening = false;
            if (webSocket != null) {
                // Waits 1.5 s before cancelling, which gives queued frames time to go out; this
                // blocks the calling thread.
                Thread.sleep(1500);

                if (webSocket != null) {
                    webSocket.cancel();
                }
                webSocket = null;

                if ((serverSocket != null) && !serverSocket.isClosed()) {
                    serverSocket.close();
                    serverSocket = null;
                }

                if (receiveThread != null) {
                    receiveThread.interrupt();
                    receiveThread = null;
                }

                if (channelCallback != null) {
                    channelCallback.onMessage(message);
                }
            }
        }
        catch (Exception e) {
            Logger.exception(logTag, StringDecoder.decode(1039280290316373254L), e);
        }
    }

    /**
     * Wi-Fi Direct is only started on Android 10 (Q) and above and only if the shared manager is
     * not already running; the other paths report a result code and still try the handshake.
     */
    public final void startWifiDirect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiDirectManager manager = WifiDirectManager.getInstance();
            if (manager.running) {
                connectIfReady();
                wifiDirectCallback.onError(WifiDirectResultEnum.Result.WifiDirectExist.getNumericType());
            }
            else {
                manager.deviceName = deviceName;
                // The running flag is set before discovery starts, so a second channel takes the
                // WifiDirectExist path.
                manager.running = true;
                manager.callback = wifiDirectCallback;
                manager.logTag = manager.logTag + StringDecoder.decode(1040105658476612870L) + manager.deviceName;
                manager.handlerThread = new HandlerThread(StringDecoder.decode(1040105645591710982L));
                manager.handlerThread.start();
                manager.handler = new Handler(manager.handlerThread.getLooper());
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
                App.instance.registerReceiver(manager.wifiReceiver, filter);
                manager.discoverPeers();
            }
        }
        else {
            Logger.warn(logTag, StringDecoder.decode(1039280878726892806L));
            connectIfReady();
            wifiDirectCallback.onError(WifiDirectResultEnum.Result.AndroidVersionFailed.getNumericType());
        }
    }


    /**
     * The handshake is sent only once the account data and the websocket are both ready; deferred
     * is set on every call, whether or not the handshake was sent.
     */
    public final void connectIfReady () {
        Logger.info(logTag, StringDecoder.decode(1039280603848985862L));
        if (peerReady && connectReady) {
            sendHandshake();
        }

        deferred = true;
    }


    /**
     * Frames are serialised under sendLock so that a header and its payload are never interleaved
     * with another packet. Nothing is sent unless the socket is open, connected and a session key
     * is known.
     */
    public final void sendPacket(PacketInfo packet) {
        Logger.info(logTag, StringDecoder.decode(1039278722653310214L) + mode + StringDecoder.decode(1039278636753964294L)
                + BtSyncService.funTypeName(packet.funType) + StringDecoder.decode(1039278602394225926L)
                + BtSyncService.funSubTypeName(packet.funType, packet.funSubType));

        try {
            synchronized (sendLock) {
                StringDecoder.decode(1039278555149585670L);
                Logger.verbose();
                if ((webSocket != null) && connected && (sessionKey != null)) {
                    byte[] header = new byte[32];
                    int magic_type = 0x00010000;
                    System.arraycopy(ByteUtil.intToBytes(magic_type), 0, header, 0, 4);
                    // Only the first six key bytes are used, written into header bytes 4 to 9 in
                    // reverse order; the receiver reverses them back.
                    byte[] sessioKeyBytes = ByteUtil.stringToBytes(sessionKey.replace(StringDecoder.decode(1039278336106253574L), StringDecoder.decode(1039278327516318982L)));
                    header[4] = sessioKeyBytes[5];
                    header[5] = sessioKeyBytes[4];
                    header[6] = sessioKeyBytes[3];
                    header[7] = sessioKeyBytes[2];
                    header[8] = sessioKeyBytes[1];
                    header[9] = sessioKeyBytes[0];
                    header[10] = packet.funType;
                    header[11] = packet.funSubType;
                    if (packet.data != null) {
                        // Length field at offset 12; a null payload sends length 0 and no data
                        // frame.
                        System.arraycopy(ByteUtil.intToBytes(packet.data.length), 0, header, 12, 4);
                    }
                    else {
                        System.arraycopy(ByteUtil.intToBytes(0), 0, header, 12, 4);
                    }
                    // The header is transformed in place before sending; the receiver applies
                    // decodeAllDataJNI to the same 32 bytes.
                    TransferManager.encodeAllDataJNI(header, header.length);


                    try {
                        sendBytes(header);
                    }
                    catch (Exception e) {
                        Logger.exception(logTag, StringDecoder.decode(1039278323221351686L), e);
                        disconnect(e.getMessage());
                        return;
                    }

                    try {
                        if (packet.data != null) {
                            sendBytes(packet.data);
                            Logger.debug(logTag, StringDecoder.decode(1039278125652856070L) + packet.data.length
                                    + StringDecoder.decode(1039278026868608262L) + queuedBytes());
                        }

                    }
                    catch (Exception e) {
                        Logger.exception(logTag, StringDecoder.decode(1039277915199458566L), e);
                        disconnect(e.getMessage());
                        return;
                    }

                    StringDecoder.decode(1039277726220897542L);
                    Logger.verbose();
                }
                else {
                    return;
                }
            }
        }
        catch (Exception e) {
            Logger.exception(logTag, StringDecoder.decode(1039277670386322694L), e);
            disconnect(e.getMessage());
        }
    }

    public final void sendHandshake() {
        Logger.debug(logTag, StringDecoder.decode(1039282845821914374L));
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(StringDecoder.decode(1039282755627601158L), NsdTransferManager.getDeviceDisplayName(context));
            dataObj.put(StringDecoder.decode(1039282708382960902L), Constants.NSDPlatformType.Android.getType());
            dataObj.put(StringDecoder.decode(1039282643958451462L), context.getResources().getBoolean(R.bool.isTablet) ? Constants.NSDDeviceType.Pad.getType() : Constants.NSDDeviceType.Mobile.getType());
            dataObj.put(StringDecoder.decode(1039282596713811206L), UserInfo.sessionId);
            dataObj.put(StringDecoder.decode(1039282558059105542L), UserInfo.csrfToken);

            if (StringDecoder.decode(1039282515109432582L).equals(mode)) {
                Logger.debug(logTag, StringDecoder.decode(1039282463569825030L));
            }
            else {
                // localDevice
                if (localDevice == null) {
                    Logger.warn(logTag, StringDecoder.decode(1039282201576819974L));
                }
                else {
                    JSONObject localObj = new JSONObject();
                    localObj.put(StringDecoder.decode(1039281900929109254L), localDevice.name);
                    localObj.put(StringDecoder.decode(1039281866569370886L), localDevice.address);
                    localObj.put(StringDecoder.decode(1039281827914665222L), localDevice.localAddress);
                    localObj.put(StringDecoder.decode(1039281780670024966L), localDevice.token);
                    localObj.put(StringDecoder.decode(1039281746310286598L), localDevice.tokenType);
                    localObj.put(StringDecoder.decode(1039281703360613638L), StringDecoder.decode(1039281660410940678L));
                    localObj.put(StringDecoder.decode(1039281656115973382L), UserInfo.accountSessionId);
                    localObj.put(StringDecoder.decode(1039281621756235014L), UserInfo.accountCsrfToken);

                    dataObj.put(StringDecoder.decode(1039281591691463942L), localObj);
                }

                // remoteDevice
                if (remoteDevice == null) {
                    Logger.warn(logTag, StringDecoder.decode(1039281557331725574L));
                }
                else {
                    JSONObject wifiObj = new JSONObject();
                    wifiObj.put(StringDecoder.decode(1039281260978982150L), remoteDevice.deviceName);
                    wifiObj.put(StringDecoder.decode(1039281213734341894L), remoteDevice.port);

                    dataObj.put(StringDecoder.decode(1039281192259505414L), wifiObj);
                }
            }

            JSONObject outterObj = new JSONObject();
            outterObj.put(StringDecoder.decode(1039281127834995974L), StringDecoder.decode(1039281110655126790L));
            outterObj.put(StringDecoder.decode(1039281037640682758L), dataObj);

            // The leading "1" prefixes the JSON text frame.
            sendText("1" + outterObj.toString());

        }
        catch (Exception e) {
            Logger.exception(logTag, StringDecoder.decode(1039281003280944390L), e);
        }
    }

    public final void sendText(String message) {
        // the text carries the session values, so only its length is logged
        Logger.debug(logTag, StringDecoder.decode(1039278911631871238L) + (message == null ? 0 : message.length()));
        try {
            if ((webSocket != null) && connected) {
                webSocket.send(message);
            }
        }
        catch (Exception e) {
            Logger.exception(logTag, StringDecoder.decode(1039278812847623430L), e);
        }
    }

    /**
     * The loop busy-waits without sleeping while the queue is full, and leaves only when space
     * frees up or the channel disconnects. Opcode 2 sends a binary frame.
     */
    public final void sendBytes (byte[] data) {
        try {
            // wait until the websocket's send queue has room for the data
            while ((queuedBytes() + data.length) > PAYLOAD_DATA_SIZE) {
                if (connected == false) {
                    Logger.warn(logTag, StringDecoder.decode(1039277593076911366L));
                    return;
                }
            }

            if (false == webSocket.send(ByteString.of(data))) {
                Logger.warn(logTag, StringDecoder.decode(1039277361148677382L));
            }
        }
        catch (Exception e) {
            Logger.exception(logTag, StringDecoder.decode(1039277189349985542L), e);
        }
    }

    // bytes still waiting in the websocket's send queue
    private long queuedBytes() {
        WebSocket socket = webSocket;
        synchronized (socket) {
            return socket.queueSize();
        }
    }

    /**
     * Accepts exactly one peer connection and then closes the server socket. It reads
     * header-plus-payload frames while listening is set, and any read error or end of stream
     * disconnects the channel.
     */
    public final class ReceiveThread extends Thread {
        @Override
        public final void run() {
            try {
                Socket socket = serverSocket.accept();
                serverSocket.close();

                while (!Thread.currentThread().isInterrupted()) {
                    while ((listening == true)) {
                        StringDecoder.decode(1039286006917844230L);
                        Logger.verbose();
                        if ((webSocket != null) && (socket != null)) {
                            InputStream inputStream = socket.getInputStream();

                            byte[] header = new byte[32];                   // header
                            int lengthToRead = header.length;
                            // read may return fewer bytes than asked for, so the loop keeps
                            // reading until all 32 header bytes have arrived.
                            while (lengthToRead > 0) {
                                int eachLength = TCP_DATA_SIZE;
                                if (TCP_DATA_SIZE < lengthToRead) {
                                    eachLength = TCP_DATA_SIZE;
                                }
                                else {
                                    eachLength = lengthToRead;
                                }
                                byte[] eachData = new byte[eachLength];
                                try {
                                    eachLength = inputStream.read(eachData, 0, eachLength);
                                } catch (Exception ex) {
                                    Logger.exception(logTag, StringDecoder.decode(1039285912428563718L), ex);
                                    disconnect(ex.getMessage());
                                    return;
                                }
                                if (eachLength == -1) {
                                    Logger.error(logTag, StringDecoder.decode(1039285684795297030L));
                                    disconnect(StringDecoder.decode(1039285474341899526L));
                                    return;
                                }
                                System.arraycopy(eachData, 0, header, header.length - lengthToRead, eachLength);
                                lengthToRead -= eachLength;
                            }
                            TransferManager.decodeAllDataJNI(header, header.length);

                            byte[] magicBytes = new byte[4];
                            System.arraycopy(header, 0, magicBytes, 0, magicBytes.length);
                            int magicType = ByteBuffer.wrap(magicBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
                            // Two magic values are accepted; any other value means the stream is
                            // out of sync and the channel is closed.
                            if ((magicType != 0x00010000) && (magicType != 0xE2AC8D27)) {
                                Logger.error(logTag, StringDecoder.decode(1039285263888502022L) + magicType);
                                disconnect(StringDecoder.decode(1039285053435104518L) + magicType);
                                return;
                            }

                            byte[] sessionKeyLong = new byte[6];
                            sessionKeyLong[5] = header[4];
                            sessionKeyLong[4] = header[5];
                            sessionKeyLong[3] = header[6];
                            sessionKeyLong[2] = header[7];
                            sessionKeyLong[1] = header[8];
                            sessionKeyLong[0] = header[9];
                            ByteUtil.bytesToLong(sessionKeyLong);
                            byte funType = header[10];
                            byte funSubType = header[11];

                            byte[] payloadBytes = new byte[4];
                            System.arraycopy(header, 12, payloadBytes, 0, payloadBytes.length);
                            int payloadLength = ByteBuffer.wrap(payloadBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
                            Logger.info(logTag, StringDecoder.decode(1039284842981707014L) + mode + StringDecoder.decode(1039284718427655430L) + BtSyncService.funTypeName(funType)
                                    + StringDecoder.decode(1039284684067917062L) + BtSyncService.funSubTypeName(funType, funSubType) + StringDecoder.decode(1039284636823276806L) + payloadLength);

                            // receive payload data
                            byte[] payloadData = null;
                            // A length above 15 MiB is rejected before anything is allocated; zero
                            // or a negative length yields a null payload.
                            if (payloadLength > PAYLOAD_DATA_SIZE) {
                                Logger.error(logTag, "payload length out of range: " + payloadLength);
                                disconnect("payload length out of range: " + payloadLength);
                                return;
                            }
                            if (payloadLength > 0) {
                                payloadData = new byte[payloadLength];
                                lengthToRead = payloadLength;
                                while (lengthToRead > 0) {
                                    int eachLength = TCP_DATA_SIZE;
                                    if (TCP_DATA_SIZE < lengthToRead) {
                                        eachLength = TCP_DATA_SIZE;
                                    }
                                    else {
                                        eachLength = lengthToRead;
                                    }
                                    byte[] eachData = new byte[eachLength];
                                    try {
                                        // Unlike the header loop, a -1 return from read is not
                                        // checked here.
                                        eachLength = inputStream.read(eachData, 0, eachLength);
                                    } catch (Exception ex) {
                                        Logger.exception(logTag, StringDecoder.decode(1039284580988701958L), ex);
                                        disconnect(ex.getMessage());
                                        return;
                                    }
                                    System.arraycopy(eachData, 0, payloadData, payloadLength - lengthToRead, eachLength);
                                    lengthToRead -= eachLength;
                                }
                            }
                            if (channelCallback != null) {
                                channelCallback.onPacketReceived(funType, funSubType, payloadData);
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                Logger.exception(logTag, StringDecoder.decode(1039284361945369862L), e);
                disconnect(e.getMessage());
            }
        }
    }

}
