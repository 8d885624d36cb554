/*
 * Bridges a local video player and a remote relay over a WebSocket. The constructor takes a task
 * id, an optional player socket and the relay credentials, and startConnectWebSocket opens the
 * WebSocket. When there is no player socket yet, acceptRunnable listens on a free port, broadcasts
 * the playback URL, accepts the player and starts receiveRunnable, which forwards each chunk the
 * player sends into the WebSocket. Later connections on the same listener are stored in
 * UserInfo.pendingRequests under consecutive numbers, and each one starts a device task. When the
 * player stream ends or fails, closeWebSocket restarts the matching transfer task from
 * UserInfo.p2pConnections.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;

public final class RelayStreamer {

    /** The stream-ready broadcast, which the explorer turns into the player. */
    public static final String ACTION_VIDEO_STREAMING = "com.teltario.linktomyasus.zenanywhere.video.streaming";

    /**
     * The constructor appends the task id, so task 3 logs as "RelayStreamingTask 3".
     */
    public String tag = "RelayStreamingTask";
    /**
     * A null value makes acceptRunnable open its own listener. receiveRunnable reads from this
     * socket, so it must be set before that runnable starts.
     */
    public Socket videoSocket;
    public ServerSocket serverSocket = null;
    /**
     * Assigned by startConnectWebSocket. If it is still null when player data arrives, send throws
     * and the catch in receiveRunnable ends the stream through closeWebSocket.
     */
    public RelayWebSocketClient webSocket;
    public String webSocketTicket = "";
    public String webSocketCode = "";
    public String hostRelayTicket = "";
    public String streamingToken = "";
    /**
     * Sets the log tag and the first number given to extra connections (taskId + 1).
     * closeWebSocket only uses it for matching when it is at least 1.
     */
    public int taskId = 0;
    public Context context;

    public Runnable acceptRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Cleared so that a listener from an earlier run is not reused.
                serverSocket = null;
                Socket socket;
                if (videoSocket == null) {
                    Logger.logDebug(tag, "First in relayStreamingTask create serverSocket!!!");
                    // Port 0 lets the system pick a free port, which is read back from
                    // getLocalPort for the URL.
                    serverSocket = new ServerSocket(0);
                    String ip = InetAddress.getLocalHost().getHostAddress();
                    Intent intent = new Intent("com.teltario.linktomyasus.zenanywhere.video.streaming");
                    intent.putExtra("EVENT_TYPE", 4);
                    intent.putExtra("playType", 1);
                    String videoUri = "https://" + ip + ":" + serverSocket.getLocalPort() + "/Streaming/Play/" + UserInfo.defaultTransfer.fileId;
                    Logger.logInfo(tag, "socketConnectLocalVideoPlayerThread video url = " + videoUri);
                    intent.putExtra("videoUri", videoUri);
                    // The broadcast goes out before accept, because the player can only connect
                    // once it has the URL and accept blocks until then.
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    Logger.logVerbose(tag, "mServerSocket.getLocalPort() = " + serverSocket.getLocalPort());
                    videoSocket = serverSocket.accept();
                    Logger.logInfo(tag, "socketConnectLocalVideoPlayer() : Socket connect success");
                    // Reading runs on its own thread so this one can keep accepting.
                    new Thread(receiveRunnable).start();
                    int retryTimes = 0;
                    // With taskId 3, extra connections are numbered 4, 5, 6 and so on.
                    retryTimes = taskId + 1;
                    // accept blocks, so the loop only ends when accept throws, which lands in the
                    // catch below.
                    while (!serverSocket.isClosed()) {
                        socket = serverSocket.accept();
                        Logger.logInfo(tag, "socketConnectLocalVideoPlayerThread() : Socket connect success again, task = " + retryTimes + " socket = " + socket.toString());
                        // The key is the same number passed as the device task's taskId, which
                        // links the stored socket to that task.
                        UserInfo.pendingRequests.put(String.valueOf(retryTimes), socket);
                        TransferTask transferTask = new TransferTask();
                        transferTask.type = 21;
                        transferTask.token = streamingToken;
                        transferTask.taskId = retryTimes;
                        transferTask.flag = 0;
                        AccountApi.getInstance(context).startDeviceTask(transferTask);
                        retryTimes = retryTimes + 1;
                    }
                    Logger.logVerbose(tag, "socketConnectLocalVideoPlayerThread mServerSocket is close");
                }
                else {
                    // A socket was supplied by the constructor, so no listener is opened and only
                    // reading starts.
                    Logger.logDebug(tag, "socketConnectLocalVideoPlayerThread mVideoSocket is not null, not first accept from serverSocket");
                    new Thread(receiveRunnable).start();
                }
            }
            catch (Exception e) {
                // Every failure, including the listener being closed while accept waits, is only
                // logged.
                Logger.logException(tag, "socketConnectLocalVideoPlayerThread failed: ", e);
            }
        }
    };

    public Runnable receiveRunnable = new Runnable() {
        public void run() {
            InputStream inputStream = null;
            try {
                inputStream = videoSocket.getInputStream();
                Logger.logInfo(tag, "receiveDataFromVideoPlayerThread() mVideoSocket.getInputStream available() = " + inputStream.available());
                int read = 0;
                // copyOfRange trims each send to the bytes actually read, so a 500-byte read sends
                // 500 bytes rather than 8192.
                byte[] buffer = new byte[8192];
                // read returns -1 when the player closes its side of the connection.
                while((read = inputStream.read(buffer)) != -1) {
                    byte[] videoPlayData = Arrays.copyOfRange(buffer, 0, read);
                    Logger.logInfo(tag, "read VideoPlayer read length = " + read + ", videoPlayData length = " + videoPlayData.length);
                    webSocket.send(videoPlayData);
                }
                Logger.logVerbose(tag, "VideoPlayer disconnect mVideoSocket.isClosed() = " + videoSocket.isClosed());
                // The normal end and the error path both call closeWebSocket, which re-queues the
                // matching transfer task.
                closeWebSocket(RelayStreamer.this);
            }
            catch (Exception e) {
                Logger.logException(tag, "receiveDataFromVideoPlayerThread failed:", e);
                closeWebSocket(RelayStreamer.this);
            }
            finally {
                // Closing a socket's input stream also closes that socket.
                if(inputStream != null){
                    try {
                        inputStream.close();
                    }
                    catch (IOException e) {
                        Logger.logException(tag, "receiveDataFromVideoPlayerThread inputStream failed:", e);
                    }
                }
            }
        }
    };

    /**
     * Passing a null socket selects the listener branch in acceptRunnable.
     */
    public RelayStreamer(Context context, int taskId, Socket socket, String webSocketTicket, String webSocketCode, String hostRelayTicket, String streamingToken) {
        Logger.logInfo("RelayStreamingTask", "WebSocketConnect init");
        this.context = context;
        this.taskId = taskId;
        tag += " " + taskId;
        videoSocket = socket;
        this.webSocketTicket = webSocketTicket;
        this.webSocketCode = webSocketCode;
        this.hostRelayTicket = hostRelayTicket;
        this.streamingToken = streamingToken;
    }

    /**
     * Offers two subprotocols in the handshake: "StreamingRelay" and the push token. The draft has
     * no extensions.
     */
    public static void startConnectWebSocket(RelayStreamer streamer) {
        ArrayList<IProtocol> list = new ArrayList<IProtocol>();
        list.add(new Protocol("StreamingRelay"));
        list.add(new Protocol(UserInfo.pushToken));
        Draft_6455 draft = new Draft_6455(Collections.emptyList(), list);
        try {
            String serverUri = null;
            if (UserInfo.isDebugMode && UserInfo.deviceModel.contains("http")) {
                serverUri = "ws://" + UserInfo.deviceModel.split("http://")[1];
            }
            else {
                serverUri = "wss://" + UserInfo.deviceModel.split("https://")[1];
            }
            Logger.logInfo(streamer.tag, "WebSocket serverUri = " + serverUri);
            URI connectURI = new URI(serverUri + "/rconn_" + streamer.webSocketTicket);
            // The ticket is left out of this log line, although it is part of the URI.
            Logger.logInfo(streamer.tag, "connectURI = " + serverUri + "/rconn_");
            streamer.webSocket = new RelayWebSocketClient(streamer, connectURI, draft);
            // TLS is set up only when the wss branch was chosen, matching the condition above.
            if (!(UserInfo.isDebugMode && UserInfo.deviceModel.contains("http"))) {
                SSLContext sslContext = null;
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new CertificateTrustManager()}, null);
                streamer.webSocket.setSocketFactory(sslContext.getSocketFactory());
            }
            // connect returns without waiting for the handshake to finish.
            streamer.webSocket.connect();
        }
        catch (Exception e) {
            Logger.logException(streamer.tag, "StartConnectWebSocket failed: ", e);
        }
    }

    /**
     * For a task id of 1 or more, finds the first p2pConnections entry whose TransferTask has the
     * same taskId. It restarts that task through startTransferTask and removes the entry. The
     * break means at most one entry is handled, and errors are only logged.
     */
    public static void closeWebSocket(RelayStreamer streamer) {
        try {
            if (streamer.taskId >= 1) {
                Iterator iterator = UserInfo.p2pConnections.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if (((TransferTask)entry.getValue()).taskId == streamer.taskId) {
                        TransferTask transferTask = (TransferTask)entry.getValue();
                        AccountApi.getInstance(App.context).startTransferTask(transferTask);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // during the loop.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.logException(streamer.tag, "closeWebSocket failed:", e);
        }
    }

    /**
     * Hashes the password's bytes in the platform default charset with SHA-256 and turns the
     * digest into a string with GeneralUtility.bytesToString. Returns null if hashing fails.
     */
    public final String sha256Encrypt(String passWord) {
        FileWriter localFileWriter = Logger.remoteFileWriter;
        byte[] bytes = passWord.getBytes();
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            return GeneralUtility.bytesToString(digest.digest());
        }
        catch (Exception e) {
            Logger.logException(tag, "sha256Encrypt fail", e);
            return result;
        }
    }
}
