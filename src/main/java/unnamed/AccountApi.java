package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.service.FileTransferService;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The central cloud client: account login and registration, SMS codes, third-party accounts,
 * bind codes and the relay, feedback, signalling upload, remote transfer tasks and the privacy
 * policy answer. Every call is an HTTP POST of a JSON body to the cloud base URL, which comes from
 * the setting {@link #PREFS_NAME}/{@link #KEY_BASE_URL} (or the system property
 * {@link #PROPERTY_BASE_URL}). The server answers {"code": int, "data": ...}.
 * Account results are broadcast inside the app under {@link #ACTION_ACCOUNT_RESULT}.
 */
public class AccountApi {

    public static final String TAG = "AccountApi";

    /** Setting that holds the cloud base URL, e.g. http://host:port */
    public static final String PREFS_NAME = "cloud_server";
    public static final String KEY_BASE_URL = "base_url";
    public static final String PROPERTY_BASE_URL = "cloud.base.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8090";

    /** Account result broadcast, with the keys its receiver (LoginDialogFragment) reads. */
    public static final String ACTION_ACCOUNT_RESULT = StringDecoder.decode(1039883277954927878L);
    public static final String EXTRA_RESULT_CODE = StringDecoder.decode(1039883488408325382L);
    public static final String EXTRA_RSP_CODE = StringDecoder.decode(1039882199918136582L);
    public static final String EXTRA_RSP_DATA = StringDecoder.decode(1039882152673496326L);
    public static final String EXTRA_TOKEN_EXPIRED = StringDecoder.decode(1039880511995989254L);
    /** The registration answer (the credentials to log in with), beside EXTRA_RSP_DATA. */
    public static final String EXTRA_REGISTER_RESULT = StringDecoder.decode(1039837935985184006L);
    /** The server's answer to a check or login of an account that is not registered. */
    public static final String ANSWER_NOT_REGISTERED = StringDecoder.decode(1039873399530147078L);

    /** Bind-code result broadcast, with the keys its receiver (BindCodeDialogFragment) reads. */
    public static final String ACTION_BIND_CODE_RESULT = StringDecoder.decode(1040302071626026246L);
    public static final String EXTRA_IS_SUCCESS = StringDecoder.decode(1040304846174899462L);
    public static final String EXTRA_DATA = StringDecoder.decode(1040304768865488134L);
    /** In EXTRA_DATA: the code and its seconds left, under the keys the relay answers with. */
    public static final String EXTRA_BIND_CODE = StringDecoder.decode(1040304682966142214L);
    public static final String EXTRA_VALID_SECONDS = StringDecoder.decode(1040304622836600070L);
    /** Read by BtSyncService.IntentHandler: the relay names a channel to open with a PC that used a bind code. */
    public static final String ACTION_RELAY_CHANNEL = StringDecoder.decode(1039561451760471302L);
    /** Read by BindCodeInputFragment: the relay's answer to a code this app used. */
    public static final String ACTION_BIND_STATUS = StringDecoder.decode(1039236073628060934L);

    /** Country list broadcast (local), with the keys its receiver (BirthdateCountryFragment) reads. */
    public static final String ACTION_COUNTRY_LIST = StringDecoder.decode(1039890270161685766L);
    public static final String EXTRA_COUNTRY_DATA = StringDecoder.decode(1039891043255799046L);
    public static final String EXTRA_COUNTRY_STATUS = StringDecoder.decode(1039890978831289606L);
    public static final String EXTRA_COUNTRY_STATUS_CODE = StringDecoder.decode(1039890961651420422L);

    /** Feedback result, as FeedbackHubActivity reads it. */
    public static final String ACTION_NOTIFY_FEEDBACK = "com.teltario.linktomyasus.zenanywhere.notify.feedback.server";
    public static final String EXTRA_UPLOAD_RESULT = "EXTRA_UPLOAD_RESULT";

    /** Whether the network is up, as FileTransferService is started with it. */
    public static final String EXTRA_NETWORK_CONNECTED = StringDecoder.decode(1039948351004429574L);

    /** Account request kinds; the result broadcast carries one of them as its result code. */
    public static final int RESULT_LOGIN = 1001;
    public static final int RESULT_OPEN_ID_LOGIN = 1002;
    public static final int RESULT_REGISTER = 1003;
    public static final int RESULT_CHECK_ACCOUNT = 1005;
    public static final int RESULT_SEND_CODE = 1006;
    public static final int RESULT_VERIFY_CODE = 1007;
    public static final int RESULT_INVALID_ACCOUNT = 1008;
    public static final int RESULT_COUNTRY_LIST = 1004;

    public enum ServerStatus {
        NORMAL,
        SWITCHED
    }

    public static AccountApi instance;

    public final Context ctx;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AccountApi");
        thread.setDaemon(true);
        return thread;
    });

    public String userId;
    public ServerStatus serverStatus = ServerStatus.NORMAL;

    // Network state, refreshed by every availability check; callers hand it to their event logs.
    public boolean isReady;
    public boolean remoteEnabled;
    public boolean rdpEnabled;
    public boolean accountInfo;
    public boolean serialNumber;
    public boolean sessionInfo;
    public boolean tracker;
    public boolean eventSession;
    public boolean accountTag;
    public boolean eventName;
    public boolean eventTracker;

    /** Whether the relay answered the last request; until one fails it counts as online, so the first can be made. */
    public boolean relayOnline = true;
    public boolean remoteActive;
    public boolean retrying;

    // Feedback waiting for sendFeedback
    public String feedbackEmail;
    public String feedbackCategory;
    public String feedbackDescription;
    public boolean feedbackWithLog;
    public String feedbackReportCode;

    // Remote transfer queue (the downloads wait in UserInfo.pendingTasks)
    /** This app's id at the relay, whose WebSocket tells it what becomes of its bind codes. */
    public final String clientId = UUID.randomUUID().toString();
    /** The bundle this app sent with each relay request, by the name or code it named: its data once a channel opens. */
    public final java.util.Map<String, Bundle> sentBundles = new java.util.concurrent.ConcurrentHashMap<>();
    public WebSocket relaySocket;

    public static synchronized AccountApi getInstance(Context context) {
        if (instance == null) {
            instance = new AccountApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        instance.checkNetwork();
        return instance;
    }

    /** Asks the server for the country list of the registration form. */
    public static void init(Context context) {
        getInstance(context).requestCountryList();
    }

    public static void initialize(Context context) {
        getInstance(context);
    }

    public AccountApi(Context context) {
        this.ctx = context;
    }

    // ---- settings and transport ----

    public String getBaseUrl() {
        String url = null;
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            url = prefs.getString(KEY_BASE_URL, null);
        } catch (Exception e) {
            Logger.logException(TAG, "getBaseUrl", e);
        }
        if (url == null || url.isEmpty()) {
            url = System.getProperty(PROPERTY_BASE_URL, DEFAULT_BASE_URL);
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** A host the code names hidden: the setting's base URL, to which the code appends its hidden path. */
    public static String hostUrl() {
        return getInstance(App.appContext).getBaseUrl() + "/";
    }

    /** A header the code names hidden, as a name HTTP parses: the token's letters, digits and dashes. */
    public static String headerName(String hidden) {
        return hidden.replaceAll("[^0-9A-Za-z-]", "");
    }

    public String getRegion() {
        return ThirdPartyLoginManager.isCnAccount() ? "cn" : "ww";
    }

    /** Sends body to path and returns {code, data}; code 0 and the error text on failure. */
    public JSONObject post(String path, String body) {
        return post(getBaseUrl() + path, body, null);
    }

    /** Posts to the remote-access relay (UserInfo.deviceModel) in its session (the cookie of the relay login). */
    public JSONObject postRelay(String path, String body) {
        return post(UserInfo.deviceModel + path, body, AppRuntime.COOKIE_PREFIX + UserInfo.lastSyncTime);
    }

    public JSONObject post(String url, String body, String cookie) {
        String path = url;
        JSONObject result = new JSONObject();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (cookie != null) {
                connection.setRequestProperty(AppRuntime.COOKIE_HEADER, cookie);
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Region", getRegion());
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = readAll(in);
            Logger.logInfo(TAG, "POST " + path + " -> " + status);
            if (status >= 400) {
                result.put("code", 0);
                result.put("data", text);
                return result;
            }
            JSONObject reply = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            result.put("code", reply.optInt("code", 1));
            result.put("data", reply.opt("data") == null ? "" : reply.opt("data"));
        } catch (Exception e) {
            Logger.logException(TAG, "POST " + path + " failed", e);
            try {
                result.put("code", 0);
                result.put("data", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    public static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }

    /** Posts on the worker thread and broadcasts the account result. */
    public void postAccount(String path, String json, int resultCode, boolean flag) {
        executor.execute(() -> {
            JSONObject reply = post(path, json);
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_RESULT_CODE, resultCode);
            bundle.putInt(EXTRA_RSP_CODE, reply.optInt("code", 0));
            bundle.putString(EXTRA_RSP_DATA, String.valueOf(reply.opt("data")));
            bundle.putBoolean(EXTRA_TOKEN_EXPIRED, flag);
            bundle.putString(EXTRA_REGISTER_RESULT, resultCode == RESULT_REGISTER ? String.valueOf(reply.opt("data")) : null);
            Intent intent = new Intent(ACTION_ACCOUNT_RESULT);
            intent.setPackage(ctx.getPackageName());
            intent.putExtras(bundle);
            ctx.sendBroadcast(intent);
        });
    }

    /** Posts on the worker thread; the reply is only logged. */
    public void postQuietly(String path, String json) {
        executor.execute(() -> post(path, json));
    }

    public static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    Object value = bundle.get(key);
                    json.put(key, value instanceof Bundle ? new JSONObject(bundleToJson((Bundle) value)) : JSONObject.wrap(value));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        JSONArray names = json.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String key = names.optString(i);
            Object value = json.opt(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, jsonToBundle((JSONObject) value));
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    public static String taskToJson(TransferTask task) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", task.id);
            json.put("uuid", task.uuid);
            json.put("taskId", task.taskId);
            json.put("type", task.type);
            json.put("action", task.action);
            json.put("userId", task.userId);
            json.put("deviceId", task.deviceId);
            json.put("path", task.path);
            if (task.paths != null) {
                json.put("paths", new JSONArray(java.util.Arrays.asList(task.paths)));
            }
            json.put("fileId", task.fileId);
            json.put("fileName", task.fileName);
        } catch (Exception e) {
            Logger.logException(TAG, "taskToJson", e);
        }
        return json.toString();
    }

    // ---- network state ----

    public boolean checkNetwork() {
        boolean online = false;
        try {
            ConnectivityManager manager = ctx.getSystemService(ConnectivityManager.class);
            if (manager != null) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                online = capabilities != null
                        ? capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        : manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            Logger.logException(TAG, "checkNetwork", e);
        }
        isReady = online;
        rdpEnabled = online;
        accountInfo = online;
        serialNumber = online;
        sessionInfo = online;
        tracker = online;
        eventSession = online;
        accountTag = online;
        eventName = online;
        eventTracker = online;
        return online;
    }

    public boolean isAvailable() {
        return checkNetwork();
    }

    public boolean canSignIn() {
        return checkNetwork();
    }

    public boolean isReady() {
        return checkNetwork();
    }

    public boolean canSendRequest() {
        return checkNetwork();
    }

    public boolean isNetworkAvailable() {
        return checkNetwork();
    }

    public boolean isOnlineReady() {
        return checkNetwork();
    }

    public boolean canRequest() {
        return checkNetwork();
    }

    public boolean isConnected() {
        return checkNetwork();
    }

    public boolean isRelayOnline() {
        return checkNetwork() && relayOnline;
    }

    // ---- account ----

    public void submitAccountLogin(String json) {
        postAccount("/account/login", json, RESULT_LOGIN, false);
    }

    public void login(String json) {
        postAccount("/account/login", json, RESULT_LOGIN, false);
    }

    public void loginWithPhone(String json) {
        postAccount("/account/login", json, RESULT_OPEN_ID_LOGIN, false);
    }

    public void submitLogin(String json) {
        postAccount("/account/openid/login", json, RESULT_OPEN_ID_LOGIN, false);
    }

    public void loginWithOpenId(String json) {
        postAccount("/account/openid/login", json, RESULT_OPEN_ID_LOGIN, false);
    }

    public void signInWithThirdParty(String json) {
        postAccount("/account/openid/login", json, RESULT_OPEN_ID_LOGIN, false);
    }

    public void uploadThirdPartyAccount(String json) {
        postAccount("/account/openid/login", json, RESULT_OPEN_ID_LOGIN, false);
    }

    public void signUp(String json) {
        postAccount("/account/register", json, RESULT_REGISTER, false);
    }

    public void registerWithPhone(String json) {
        postAccount("/account/register", json, RESULT_REGISTER, false);
    }

    public void registerOpenId(String json) {
        postAccount("/account/register", json, RESULT_REGISTER, false);
    }

    public void checkAccount(String json, boolean flag) {
        postAccount("/account/check", json, RESULT_CHECK_ACCOUNT, flag);
    }

    public void checkPhoneAccount(String json, boolean flag) {
        postAccount("/account/check", json, RESULT_CHECK_ACCOUNT, flag);
    }

    public void submitRequest(String json, boolean flag) {
        postAccount("/account/check", json, RESULT_CHECK_ACCOUNT, flag);
    }

    public void submitRegistration(String json) {
        postAccount("/account/sms/send", json, RESULT_SEND_CODE, false);
    }

    public void requestVerificationCode(String json) {
        postAccount("/account/sms/send", json, RESULT_SEND_CODE, false);
    }

    public void sendVerificationCode(String json) {
        postAccount("/account/sms/send", json, RESULT_SEND_CODE, false);
    }

    public void verifyCode(String json) {
        postAccount("/account/sms/verify", json, RESULT_VERIFY_CODE, false);
    }

    public void verifySmsCode(String json) {
        postAccount("/account/sms/verify", json, RESULT_VERIFY_CODE, false);
    }

    public void reportInvalidAccount(String ownerId, String apiName) {
        JSONObject json = new JSONObject();
        try {
            json.put("ownerId", ownerId);
            json.put("api", apiName);
        } catch (Exception ignored) {
        }
        postAccount("/account/invalid", json.toString(), RESULT_INVALID_ACCOUNT, false);
    }

    /** The list (a JSON array of {name, code}) is broadcast locally as result 1004. */
    public void requestCountryList() {
        executor.execute(() -> {
            JSONObject reply = post("/account/countries", "{}");
            Intent intent = new Intent(ACTION_COUNTRY_LIST);
            intent.putExtra(EXTRA_COUNTRY_DATA, String.valueOf(reply.opt("data")));
            intent.putExtra(EXTRA_COUNTRY_STATUS, RESULT_COUNTRY_LIST);
            intent.putExtra(EXTRA_COUNTRY_STATUS_CODE, reply.optInt("code", 0));
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        });
    }

    public void setServerStatus(ServerStatus status) {
        serverStatus = status;
    }

    public void setPolicyAgreed(String user, Boolean agreed) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user);
            json.put("agreed", agreed != null && agreed);
        } catch (Exception ignored) {
        }
        postQuietly("/account/policy", json.toString());
    }

    public void removeAccount(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", key);
        } catch (Exception ignored) {
        }
        postQuietly("/account/remove", json.toString());
    }

    // ---- bind code and relay ----

    public void request(String type, String name, Bundle bundle) {
        sendRelay(type, name, bundle);
    }

    public void sendRequest(String type, String name, Bundle bundle) {
        sendRelay(type, name, bundle);
    }

    public void sendCallbackMessage(String type, String name, Bundle bundle) {
        sendRelay(type, name, bundle);
    }

    public void postBindCode(String type, String code, Bundle bundle) {
        sendRelay(type, code, bundle);
    }

    /** Sends a relay request; the reply is broadcast under {@link #ACTION_BIND_CODE_RESULT}. */
    public void sendRelay(String type, String name, Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("name", name);
            json.put("client", clientId);
            json.put("bundle", new JSONObject(bundleToJson(bundle)));
            sentBundles.put(name, bundle);
        } catch (Exception ignored) {
        }
        executor.execute(() -> {
            JSONObject reply = post("/relay/request", json.toString());
            boolean ok = reply.optInt("code", 0) == 1;
            relayOnline = ok;
            Intent intent = new Intent(ACTION_BIND_CODE_RESULT);
            intent.setPackage(ctx.getPackageName());
            intent.putExtra(EXTRA_IS_SUCCESS, ok);
            Object data = reply.opt("data");
            intent.putExtra(EXTRA_DATA, data instanceof JSONObject ? jsonToBundle((JSONObject) data) : new Bundle());
            if (data instanceof JSONObject && bundle != null) {
                sentBundles.put(((JSONObject) data).optString(EXTRA_BIND_CODE), bundle);
            }
            ctx.sendBroadcast(intent);
            if (data instanceof JSONObject) {
                openRelaySocket(((JSONObject) data).optString("socket"));
            }
        });
    }

    /** Opens the relay's WebSocket once; what it tells goes to the app's receivers (onRelayEvent). */
    public synchronized void openRelaySocket(String url) {
        if (relaySocket != null || url.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(url + "?client=" + clientId).build();
        relaySocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                onRelayEvent(text);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Logger.logException(TAG, "relay socket failed", t);
                relaySocket = null;
            }
        });
    }

    /**
     * Another end used a bind code of this app ("bound") or answered one it used ("reply"): the link service opens
     * the channel the relay names, keyed by the code (BtSyncService.IntentHandler, NsdTransferManager).
     */
    public void onRelayEvent(String text) {
        try {
            JSONObject event = new JSONObject(text);
            Bundle channel = new Bundle();
            channel.putString(StringDecoder.decode(1039283674750602502L), event.getString("ip"));
            channel.putString(StringDecoder.decode(1039283593146223878L), event.getString("port"));
            channel.putString("webSocketCode", event.getString("code"));
            Intent intent = new Intent(ACTION_RELAY_CHANNEL);
            intent.setPackage(ctx.getPackageName());
            intent.putExtra(StringDecoder.decode(1039561146817793286L), true);
            intent.putExtra(StringDecoder.decode(1039561069508381958L), event.getString("type"));
            // The data this end sends: what it sent with the code it used or asked for (none for a code shown to receive).
            intent.putExtra(StringDecoder.decode(1039561035148643590L), sentBundles.get(event.getString("code")));
            intent.putExtra(StringDecoder.decode(1039560987904003334L), channel);
            ctx.sendBroadcast(intent);
            if ("reply".equals(event.optString("event"))) {
                Bundle ws = new Bundle();
                ws.putString(StringDecoder.decode(1039235218929569030L), event.getString("code"));
                Intent status = new Intent(ACTION_BIND_STATUS);
                status.setPackage(ctx.getPackageName());
                status.putExtra(StringDecoder.decode(1039235386433293574L), true);
                status.putExtra(StringDecoder.decode(1039235304828914950L), ws);
                ctx.sendBroadcast(status);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "relay event " + text, e);
        }
    }

    /** Fetches the peer account data for a cloud channel and hands it to the callback. */
    public void request(AccountCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("client", clientId);
        } catch (Exception ignored) {
        }
        executor.execute(() -> {
            JSONObject reply = post("/relay/peer", json.toString());
            boolean ok = reply.optInt("code", 0) == 1;
            relayOnline = ok;
            callback.onResult(ok, String.valueOf(reply.opt("data")));
        });
    }

    public void uploadSignalingInfo(String info) {
        postQuietly("/relay/signaling", info);
    }

    // ---- feedback ----

    public void setFeedbackData(String email, String category, String description, boolean withLog, String reportCode) {
        feedbackEmail = email;
        feedbackCategory = category;
        feedbackDescription = description;
        feedbackWithLog = withLog;
        feedbackReportCode = reportCode;
    }

    public void sendFeedback(String accountId) {
        JSONObject json = new JSONObject();
        try {
            json.put("accountId", accountId);
            json.put("email", feedbackEmail);
            json.put("category", feedbackCategory);
            json.put("description", feedbackDescription);
            json.put("withLog", feedbackWithLog);
            json.put("reportCode", feedbackReportCode);
        } catch (Exception ignored) {
        }
        executor.execute(() -> {
            JSONObject reply = post("/feedback", json.toString());
            int code = reply.optInt("code", 0);
            // 1 uploaded, 2 failed and worth retrying (no answer), 3 refused by the server
            int uploadResult = code == 1 ? 1 : (reply.opt("data") != null && code == 0 ? 2 : 3);
            Intent intent = new Intent(ACTION_NOTIFY_FEEDBACK);
            intent.putExtra(EXTRA_UPLOAD_RESULT, uploadResult);
            intent.putExtra("reportCode", json.optString("reportCode"));
            intent.putExtra("EXTRA_IS_PROBLEM_FEEDBACK", json.optBoolean("withLog"));
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        });
    }

    // ---- remote access ----

    public void startRemote() {
        remoteActive = true;
        sendRemoteRequest(true, "start");
    }

    public void stopRemote() {
        remoteActive = false;
        executor.execute(() -> postRelay("remote/stop", "{}"));
    }

    public void setRemoteActive(boolean active) {
        remoteActive = active;
    }

    public void sendRemoteRequest(boolean enable, String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put("enable", enable);
            json.put("reason", reason);
        } catch (Exception ignored) {
        }
        // The relay asks the PC to join the session; each answer is the local poll event 8, until the PC is there.
        new Thread(() -> {
            for (int i = 0; i < 90; i++) {
                JSONObject reply = postRelay("remote/request", json.toString());
                JSONObject data = reply.optJSONObject("data");
                boolean online = reply.optInt("code", 0) == 1 && data != null && data.optBoolean("online");
                UserInfo.isDeviceConnected = online;
                AppRuntime.sendEvent(AppRuntime.EVENT_POLL, online, reply.optInt("code", 0), String.valueOf(reply.opt("data")));
                if (online || !enable) {
                    return;
                }
                SystemClock.sleep(1000);
            }
        }, "remote-request").start();
    }

    public void connect() {
        postQuietly("/remote/connect", "{}");
    }

    public void finishConnect() {
        retrying = false;
        postQuietly("/remote/connected", "{}");
    }

    /** Asks the PC through the relay to join the session again: the poll events 8 follow (sendRemoteRequest). */
    public void reconnect(boolean retry, String reason) {
        retrying = retry;
        sendRemoteRequest(true, reason);
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    /** A stream (action 21) of the file at sourcePath is asked of the PC through the relay. */
    public void start(TransferTask task) {
        if (task.action == ProtoDataDefine.ReqCommand.Streaming.getNumber()) {
            new StreamingPlayTask(task.sourcePath).start();
        } else {
            startTransferTask(task);
        }
    }

    /** Asks the PC for a task through the relay; the answer is the local event of the task's type (9: the PC names its remote desktop). */
    public void startTransfer(TransferTask task) {
        executor.execute(() -> {
            JSONObject reply = postRelay("remote/task", taskToJson(task));
            JSONObject data = reply.optJSONObject("data");
            boolean ok = reply.optInt("code", 0) == 1 && data != null;
            if (ok && task.type == 9) {
                AppRuntime.onDesktop(data.optJSONObject("desktop"));
            }
            AppRuntime.sendEvent(task.type, ok, ok ? 0 : reply.optInt("code", 0), String.valueOf(reply.opt("data")));
        });
    }

    /** A later connection of the player to a stream gets its own relay WebSocket. */
    public void startDeviceTask(TransferTask task) {
        if (task.type == ProtoDataDefine.ReqCommand.Streaming.getNumber()) {
            new CreateWebSocketThread(task).start();
        } else {
            postQuietly("/remote/device/task", taskToJson(task));
        }
    }

    public void startTransferTask(TransferTask task) {
        postQuietly("/remote/task/start", taskToJson(task));
    }

    /** Lists a folder of the PC through the relay; the answer reaches the explorer. */
    public void requestFileList(TransferTask task) {
        try {
            AppRuntime.sendFileManager(ProtoDataDefine.RpcType.List, new JSONObject().put("Path", task.path).put("Id", task.id), task);
        } catch (Exception e) {
            Logger.logException(TAG, "requestFileList", e);
        }
    }

    public void cancelTask(TransferTask task) {
        if (task.id != null) {
            UserInfo.pendingTasks.remove(task.id);
        }
        if (task.sessionId != null) {
            new StopStreamingThread(task).start();
        }
        postQuietly("/remote/task/cancel", taskToJson(task));
    }

    public void addTask(TransferTask task) {
        UserInfo.pendingTasks.put(task.id, task);
    }

    /** Hands the queued downloads, in their folders, to FileTransferService's queue and starts it. */
    public void sync() {
        for (TransferTask task : UserInfo.pendingTasks.values()) {
            task.path = task.folderPath;
            UserInfo.devicesByName.put(task.id, task);
            UserInfo.pendingTasks.remove(task.id);
        }
        startQueue();
    }

    /** Keeps a value of the remote features (the last downloads' summary) in the settings. */
    public void putString(String key, String value) {
        ctx.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void updateLogs() {
        ctx.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(AppSettings.KEY_LOGS_UPDATED, System.currentTimeMillis()).apply();
    }

    /** Queues the picked file for upload into the PC's folder, as FileTransferService takes it (the target path). */
    public void enqueueUpload(Uri uri, String filePath, String parentId) {
        TransferTask task = new TransferTask();
        task.id = UUID.randomUUID().toString();
        task.isUpload = true;
        task.uri = uri;
        task.fileName = new File(filePath).getName();
        task.fileSize = new File(filePath).length();
        task.path = parentId + task.fileName;
        task.deviceId = UserInfo.cachePath;
        UserInfo.devicesByName.put(task.id, task);
    }

    /** Starts FileTransferService on the queued uploads. */
    public void startQueue() {
        ctx.startService(new Intent(ctx, FileTransferService.class).putExtra(EXTRA_NETWORK_CONNECTED, checkNetwork()));
    }

    public void addTransferRecord(int direction, String startTime, String endTime, long sentBytes, long receivedBytes, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("direction", direction);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("sentBytes", sentBytes);
            json.put("receivedBytes", receivedBytes);
            json.put("status", status);
        } catch (Exception ignored) {
        }
        postQuietly("/remote/record", json.toString());
    }
}
