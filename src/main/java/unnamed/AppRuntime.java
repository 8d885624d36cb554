package unnamed;

import android.os.Bundle;

import com.google.protobuf.ByteString;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NavigateCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The relay RPC client of remote access. A request is wrapped as RpcRequest inside a
 * RelayServerIQRequest and POSTed to the relay (the same address and cookie DownloadTask uses:
 * UserInfo.deviceModel plus the relay path, session cookie UserInfo.lastSyncTime). Every answer,
 * or a failure, goes to the registered listeners as a Bundle:
 * "function" (the ReqCommand number), "type" (the RpcType number), "result" (0 = ok, else an
 * error code), "message" (error text) and "content" (the answer's payload bytes).
 */
public final class AppRuntime {
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_TYPE = "type";
    public static final String KEY_RESULT = "result";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CONTENT = "content";

    private static final String TAG = "AppRuntime";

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
            connection.setRequestProperty(StringDecoder.decode(1039935702325742854L),
                    StringDecoder.decode(1039935736685481222L) + UserInfo.lastSyncTime);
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

    private static void dispatch(Bundle bundle) {
        for (NavigateCallbackInterface listener : syncListeners) {
            listener.onNavigate(bundle);
        }
        for (NavigateCallbackInterface listener : activityListeners) {
            if (!syncListeners.contains(listener)) {
                listener.onNavigate(bundle);
            }
        }
    }
}
