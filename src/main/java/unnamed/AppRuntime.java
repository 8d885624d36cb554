package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.protobuf.ByteString;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NavigateCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.P2PThumbnailTransferCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.ThumbnailTask;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * The relay RPC client of remote access. A request is wrapped as RpcRequest inside a
 * RelayServerIQRequest and POSTed to the relay (the same address and cookie DownloadTask uses:
 * UserInfo.deviceModel plus the relay path, session cookie UserInfo.lastSyncTime). Every answer,
 * or a failure, goes to the registered listeners as a Bundle:
 * "function" (the ReqCommand number), "type" (the RpcType number), "result" (0 = ok, else an
 * error code), "message" (error text) and "content" (the answer's payload bytes).
 */
public final class AppRuntime implements P2PThumbnailTransferCallbackInterface {
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_TYPE = "type";
    public static final String KEY_RESULT = "result";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CONTENT = "content";

    /** The relay session cookie's header and the text before UserInfo.lastSyncTime (as DownloadTask sends them). */
    public static final String COOKIE_HEADER = StringDecoder.decode(1039935702325742854L);
    public static final String COOKIE_PREFIX = StringDecoder.decode(1039935736685481222L);

    /** The local event of the relay session that RemoteFragment and SyncActivity wait for, and its extras. */
    public static final String ACTION_REMOTE_EVENT = StringDecoder.decode(1040171822447807750L);
    public static final String EXTRA_EVENT = StringDecoder.decode(1040171646354148614L);
    public static final String EXTRA_RESULT_CODE = StringDecoder.decode(1040171629174279430L);
    public static final String EXTRA_MESSAGE = StringDecoder.decode(1040171573339704582L);
    public static final String EXTRA_SUCCESS = StringDecoder.decode(1040171508915195142L);
    /** The login's status in the event's message (0 = signed in). */
    public static final String KEY_LOGIN_STATUS = StringDecoder.decode(1040171431605783814L);
    /** Events: the connect result, a poll of the PC's presence, the login answer. */
    public static final int EVENT_CONNECT = 2;
    public static final int EVENT_POLL = 8;
    public static final int EVENT_LOGIN = 30;

    /** The explorer's result broadcast (FileExploreActivity.TransferReceiver) and its extras. */
    public static final String ACTION_EXPLORER_RESULT = StringDecoder.decode(1039789063552322822L);
    public static final String EXTRA_ACTION_ID = StringDecoder.decode(1039788415012261126L);
    public static final String EXTRA_PROGRESS_ID = StringDecoder.decode(1039788397832391942L);
    public static final String EXTRA_ACTION_RESULT = StringDecoder.decode(1039788376357555462L);
    public static final String EXTRA_PARENT_PATH = StringDecoder.decode(1039787474414423302L);
    /** A folder listing in the bundle, as the explorer reads it (FileExploreActivity.applyListResult). */
    public static final String KEY_FILE_LIST = StringDecoder.decode(1039782990468566278L);
    public static final String LIST_ID = StringDecoder.decode(1039782024100924678L);

    private static final String TAG = "AppRuntime";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final AppRuntime INSTANCE = new AppRuntime();
    public static final BackgroundExecutor executor = new BackgroundExecutor();
    public static final BackgroundExecutor instance = executor;
    /** Screens waiting for answers (file lists, transfers, streaming). */
    public static final List<NavigateCallbackInterface> activityListeners = new CopyOnWriteArrayList<>();
    /** Screens following the relay connection (login, disconnect, errors). */
    public static final List<NavigateCallbackInterface> syncListeners = new CopyOnWriteArrayList<>();

    private static volatile boolean initialized;
    /** The task of the request in flight, handed back with its answer. */
    private static volatile TransferTask pendingTask;

    private AppRuntime() {
    }

    /** Marks the client ready; the relay address and cookie are read per request. */
    public static synchronized void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sendRequest(final ProtoDataDefine.ReqCommand command, final ProtoDataDefine.RpcType type,
                                   final ProtoDataDefine.Identity to, final ProtoDataDefine.Identity from,
                                   final byte[] payload, final TransferTask task) {
        pendingTask = task;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(command, type, to, from, payload, task);
            }
        });
    }

    public static void sendCommand(ProtoDataDefine.ReqCommand command, ProtoDataDefine.RpcType type,
                                   ProtoDataDefine.Identity from, ProtoDataDefine.Identity to,
                                   byte[] payload, TransferTask task) {
        sendRequest(command, type, to, from, payload, task);
    }

    /** Tells every listener that the function failed with the code. */
    public static void reportError(int function, int code, String message) {
        if (function == ProtoDataDefine.ReqCommand.LoginV1_5.getNumber()) {
            onLogin(code == 0 ? 255 : code, new byte[0]);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FUNCTION, function);
        bundle.putInt(KEY_RESULT, code);
        bundle.putString(KEY_MESSAGE, message);
        dispatch(bundle);
    }

    /** A request that could not even be built: the pending task is dropped and listeners are told. */
    public static void handleFailure() {
        pendingTask = null;
        reportError(ProtoDataDefine.ReqCommand.CreateWebSocket.getNumber(), 255, null);
    }

    public static TransferTask getPendingTask() {
        return pendingTask;
    }

    private static void post(ProtoDataDefine.ReqCommand command, ProtoDataDefine.RpcType type,
                             ProtoDataDefine.Identity to, ProtoDataDefine.Identity from,
                             byte[] payload, TransferTask task) {
        try {
            ProtoDataDefine.RpcRequest rpc = ProtoDataDefine.RpcRequest.newBuilder()
                    .setType(type)
                    .setContentData(ByteString.copyFrom(payload == null ? new byte[0] : payload))
                    .build();
            ProtoDataDefine.RelayServerIQRequest.Builder request = ProtoDataDefine.RelayServerIQRequest.newBuilder()
                    .setRequestId(UUID.randomUUID().toString())
                    .setReqType(ProtoDataDefine.ReqType.Get)
                    .setReqCommand(command)
                    .setDataContent(rpc.toByteString())
                    .setDateTime(ProtoDataDefine.DateTime.newBuilder()
                            .setValue(System.currentTimeMillis())
                            .setScale(ProtoDataDefine.DateTime.TimeSpanScale.MILLISECONDS))
                    .setOsName("Android")
                    .setOsVersion(GeneralUtility.getOsVersion())
                    .setAppVersion(GeneralUtility.getAppVersionName())
                    .setLanguage(Locale.getDefault().getLanguage())
                    .setClientId(GeneralUtility.getClientId())
                    .setClientVersion(GeneralUtility.getClientVersion());
            if (UserInfo.protocolVersion != null) {
                request.setProtocolVersion(UserInfo.protocolVersion);
            }
            if (to != null) {
                request.setTo(to);
            }
            if (from != null) {
                request.setFrom(from);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(UserInfo.deviceModel
                    + StringDecoder.decode(1039935783930121478L)).openConnection();
            connection.setRequestProperty(COOKIE_HEADER, COOKIE_PREFIX + UserInfo.lastSyncTime);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                request.build().writeTo(out);
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                reportError(command.getNumber(), status, connection.getResponseMessage());
                return;
            }
            ProtoDataDefine.RelayServerIQResponse response;
            try (InputStream in = connection.getInputStream()) {
                response = ProtoDataDefine.RelayServerIQResponse.parseFrom(in);
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_FUNCTION, response.hasReqCommand() ? response.getReqCommand().getNumber() : command.getNumber());
            bundle.putInt(KEY_TYPE, type.getNumber());
            int result = response.getResult();
            byte[] content = response.getDataContent().toByteArray();
            if (!response.getDataContent().isEmpty()) {
                try {
                    ProtoDataDefine.RpcResponse rpcResponse = ProtoDataDefine.RpcResponse.parseFrom(response.getDataContent());
                    if (rpcResponse.hasResult()) {
                        result = rpcResponse.getResult();
                    }
                    content = rpcResponse.getContentData().toByteArray();
                } catch (Exception notRpc) {
                    // The payload is not wrapped in an RpcResponse (e.g. a login answer): pass it on as is.
                }
            }
            if (command == ProtoDataDefine.ReqCommand.FileManager && !onFileManager(type, result, content, bundle)) {
                return;
            }
            if (command == ProtoDataDefine.ReqCommand.LoginV1_5) {
                onLogin(result, content);
                return;
            }
            if ((command == ProtoDataDefine.ReqCommand.Streaming || command == ProtoDataDefine.ReqCommand.CreateWebSocket)
                    && task != null && result == 0) {
                onStreaming(command, new JSONObject(new String(content, StandardCharsets.UTF_8)), task);
                return;
            }
            bundle.putInt(KEY_RESULT, result);
            bundle.putByteArray(KEY_CONTENT, content);
            dispatch(bundle);
        } catch (Exception e) {
            Logger.logException(TAG, "relay request failed", e);
            reportError(command.getNumber(), 255, e.getMessage());
        } finally {
            if (pendingTask == task) {
                pendingTask = null;
            }
        }
    }

    /** The relay's answer to the login: the session it opens, told to the screens as events 30 and 2. */
    private static void onLogin(int result, byte[] content) {
        JSONObject answer;
        try {
            answer = new JSONObject(new String(content, StandardCharsets.UTF_8));
        } catch (JSONException notJson) {
            answer = new JSONObject();
        }
        boolean ok = result == 0;
        if (ok) {
            UserInfo.proxyHost = answer.optString("proxyHost", UserInfo.proxyHost);
            UserInfo.lastSyncTime = answer.optString("cookie");
            UserInfo.cachePath = answer.optString("deviceId", UserInfo.cachePath);
            UserInfo.thumbnailDir = UserInfo.clientInfo = UserInfo.uniqueId = answer.optString("clientId", UserInfo.thumbnailDir);
            UserInfo.serverUrl = answer.optString("fileServer", UserInfo.serverUrl);
            UserInfo.accessToken = UserInfo.sessionInfo = UserInfo.lastSyncTime;
            UserInfo.pushToken = answer.optString("pushToken", UserInfo.pushToken);
            UserInfo.isRdpAvailable = answer.optBoolean("rdpAvailable");
            UserInfo.account = answer.optString("account", UserInfo.account);
            onDesktop(answer.optJSONObject("desktop"));
            UserInfo.isDeviceConnected = answer.optBoolean("deviceOnline");
            UserInfo.isServiceReady = UserInfo.isSyncConnected = UserInfo.isConnected = UserInfo.isRelayEnabled = true;
            AppConfig.remoteEnabled = answer.optBoolean("remoteEnabled");
            AccountApi.getInstance(App.context).remoteEnabled = AppConfig.remoteEnabled;
        }
        try {
            answer.put(KEY_LOGIN_STATUS, result);
        } catch (JSONException ignored) {
        }
        sendEvent(EVENT_LOGIN, ok, result, answer.toString());
        sendEvent(EVENT_CONNECT, ok, result, answer.toString());
    }

    /** The PC's remote desktop as the relay names it: its UDT endpoint and the link's key; UDT is used once it is known. */
    public static void onDesktop(JSONObject desktop) {
        UdtManager.instance.available = UdtManager.instance.ready = UdtManager.instance.running = desktop != null;
        if (desktop != null) {
            UserInfo.targetPublicIp = desktop.optString("host");
            UserInfo.targetPublicPort = desktop.optInt("port");
            if (UserInfo.localDevice == null) {
                UserInfo.localDevice = new TransferTask();
            }
            UserInfo.localDevice.peerId = UserInfo.cachePath;
            UserInfo.localDevice.sessionKey = desktop.optString("key").getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * A FileManager answer: a listing goes to the screens in the bundle; a change (delete, rename, new folder)
     * is the explorer's result event for that operation, with the folder that changed. Returns whether the
     * bundle is to be dispatched.
     */
    private static boolean onFileManager(ProtoDataDefine.RpcType type, int result, byte[] content, Bundle bundle) throws JSONException {
        JSONObject answer = new JSONObject(result == 0 ? new String(content, StandardCharsets.UTF_8) : "{}");
        if (type == ProtoDataDefine.RpcType.List) {
            if (result == 0) {
                JSONArray files = answer.getJSONArray("Files");
                int count = files.length();
                String[] names = new String[count];
                String[] paths = new String[count];
                boolean[] folders = new boolean[count];
                Long[] sizes = new Long[count];
                for (int i = 0; i < count; i++) {
                    JSONObject file = files.getJSONObject(i);
                    names[i] = file.getString("Name");
                    paths[i] = file.getString("Path");
                    folders[i] = file.getBoolean("IsDir");
                    sizes[i] = file.getLong("Size");
                }
                HashMap<String, Object> list = new HashMap<>();
                list.put(LIST_ID, answer.optString("Id"));
                list.put(StringDecoder.decode(1039781586014260486L), count);
                list.put(StringDecoder.decode(1039781543064587526L), names);
                list.put(StringDecoder.decode(1039781504409881862L), paths);
                list.put(StringDecoder.decode(1039781431395437830L), folders);
                list.put(StringDecoder.decode(1039781362675961094L), sizes);
                bundle.putSerializable(KEY_FILE_LIST, list);
                if (UdtManager.instance.available && answer.optLong("ThumbnailSize") > 0) {
                    // The PC holds the thumbnails of the listing's images for the UDT link; they are fetched
                    // once the explorer has the listing, which dispatch posts next.
                    TransferTask thumbnails = new TransferTask();
                    thumbnails.id = answer.optString("Id");
                    thumbnails.deviceId = UserInfo.cachePath;
                    thumbnails.totalSize = answer.getLong("ThumbnailSize");
                    thumbnails.cipherKey = UserInfo.localDevice.sessionKey;
                    UserInfo.transferTasks.put(thumbnails.id, thumbnails);
                    ThumbnailTask.thumbnailCallback = INSTANCE;
                    mainHandler.post(() -> mainHandler.post(() -> new ThumbnailTask(thumbnails.id, App.context).executeOnExecutor(Executors.newCachedThreadPool())));
                }
            }
            return true;
        }
        // The explorer's progress ids of action 3 are the operations' numbers: 2 delete, 3 rename, 4 new folder.
        Intent intent = new Intent(ACTION_EXPLORER_RESULT);
        intent.putExtra(EXTRA_ACTION_ID, ProtoDataDefine.ReqCommand.FileManager.getNumber());
        intent.putExtra(EXTRA_PROGRESS_ID, type.getNumber());
        intent.putExtra(EXTRA_ACTION_RESULT, result == 0);
        intent.putExtra(EXTRA_PARENT_PATH, answer.optString("Path"));
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);
        return false;
    }

    /**
     * The PC's answer to a stream request is a session, for which the relay WebSocket is asked
     * (CreateWebSocketThread); the WebSocket's ticket starts RelayStreamer, which tells the explorer
     * where the player finds the stream. The session is kept until the player stops it.
     */
    private static void onStreaming(ProtoDataDefine.ReqCommand command, JSONObject answer, TransferTask task) throws JSONException {
        if (command == ProtoDataDefine.ReqCommand.Streaming) {
            TransferTask session = new TransferTask();
            session.sessionId = answer.getString("sessionId");
            session.deviceId = UserInfo.cachePath;
            session.taskId = UserInfo.p2pConnections.size();
            UserInfo.defaultTransfer.fileId = answer.getString("fileId");
            UserInfo.p2pConnections.put(session.sessionId, session);
            new CreateWebSocketThread(session).start();
        } else {
            Socket player = (Socket) UserInfo.pendingRequests.remove(String.valueOf(task.taskId));
            RelayStreamer.startConnectWebSocket(new RelayStreamer(App.context, task.taskId, player, answer.getString("ticket"),
                    answer.optString("code"), answer.optString("hostTicket"), UserInfo.pushToken));
        }
    }

    /** Sends a FileManager request to the PC of the session (UserInfo.cachePath) from this phone. */
    public static void sendFileManager(ProtoDataDefine.RpcType type, JSONObject json, TransferTask task) {
        ProtoDataDefine.Identity.Builder from = ProtoDataDefine.Identity.newBuilder();
        ProtoDataDefine.Identity.Builder to = ProtoDataDefine.Identity.newBuilder();
        if (UserInfo.proxyUser != null) {
            from.setDomain(UserInfo.proxyUser);
            to.setDomain(UserInfo.proxyUser);
        }
        if (UserInfo.cachePath != null) {
            to.setDeviceId(UserInfo.cachePath);
        }
        sendRequest(ProtoDataDefine.ReqCommand.FileManager, type, to.build(), from.build(),
                json.toString().getBytes(StandardCharsets.UTF_8), task);
    }

    /** A thumbnail transfer over UDT has ended. */
    @Override
    public void onThumbnailTransfer(TransferTask task) {
        UserInfo.transferTasks.remove(task.id);
    }

    /** Sends the local event of the relay session. */
    public static void sendEvent(int event, boolean success, int code, String message) {
        Intent intent = new Intent(ACTION_REMOTE_EVENT);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_RESULT_CODE, code);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_SUCCESS, success);
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);
    }

    /** Answers reach the screens on the main thread. */
    private static void dispatch(Bundle bundle) {
        mainHandler.post(() -> {
            for (NavigateCallbackInterface listener : syncListeners) {
                listener.onNavigate(bundle);
            }
            for (NavigateCallbackInterface listener : activityListeners) {
                if (!syncListeners.contains(listener)) {
                    listener.onNavigate(bundle);
                }
            }
        });
    }
}
