/*
 * Sends commands to the ProArt cloud as protobuf POSTs and routes each answer to
 * ProArtCallbackRegistry. The public command methods build a small JSON body and pass it to
 * runAsync, which calls request on a new thread; calling request directly blocks the caller.
 * getInstance must run first, because it also fills the client field that ProArtRequestThread
 * reads. Two answers change state: a web API token answer sets webApiToken, which is sent as the
 * code of later requests, and a binding answer is saved through VerifyInfoStore.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.teltario.linktomyasus.ProtoDataProArt;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Client of the ProArt cloud API (device binding and push messages). Each call POSTs one
 * PRCommandDataRequest (cmdType below, JSON text in content) to the API address and reads a
 * PRCommandDataResponse; the response content goes to ProArtCallbackRegistry. The address is the
 * setting "proart" / "api_url", else the system property "proart.base.url", else this machine. The
 * token and binding answers are kept for later calls.
 */
public final class ProArtManager {
    // The commands of ProtoDataProArt's PRCCommand enum.
    public static final int CMD_UPDATE_REGISTRATION_TOKEN = 1;
    public static final int CMD_NOTIFY_START_BINDING = 2;
    public static final int CMD_SEND_BINDING_DATA = 3;
    public static final int CMD_GET_BINDING_DATA = 4;
    public static final int CMD_SEND_MESSAGE = 5;
    public static final int CMD_GET_MESSAGE = 6;
    public static final int CMD_UNBIND = 7;
    public static final int CMD_GET_DEVICE_PUB_KEY = 101;
    // Commands the test screen has that the enum lacks: numbered on after GetDevicePubKey.
    public static final int CMD_WEB_API_TOKEN = 102;
    public static final int CMD_GLOBAL_KEY = 103;
    public static final int CMD_GET_BINDING_DATA_PHONE_KEY = 104;

    public static final String PREFS = "proart";
    public static final String KEY_API_URL = "api_url";
    public static final String PROPERTY_API_URL = "proart.base.url";
    public static final String DEFAULT_API_URL = "http://localhost:8091";
    private static final String TAG = "ProArtManager";

    /**
     * Set together with instance in getInstance and null until then. While it is null,
     * ProArtRequestThread skips its command.
     */
    public static ProArtManager client;
    private static ProArtManager instance;

    public final Context context;
    /**
     * Empty until a CMD_WEB_API_TOKEN answer arrives, so earlier requests carry an empty code.
     * Volatile because request threads write it.
     */
    public volatile String webApiToken = "";

    private ProArtManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProArtManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProArtManager(context);
            client = instance;
        }
        return instance;
    }

    /** An API address is configured. */
    public boolean isReady() {
        return !apiUrl().isEmpty();
    }

    private String apiUrl() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String url = prefs.getString(KEY_API_URL, "");
        // An empty stored value falls back to the system property and then to the localhost
        // default. The result is empty only if that property is set to an empty string.
        return url.isEmpty() ? System.getProperty(PROPERTY_API_URL, DEFAULT_API_URL) : url;
    }

    public void updateRegistrationToken(final String token, final int tokenType) {
        runAsync(CMD_UPDATE_REGISTRATION_TOKEN, json("Token", token, "TokenType", tokenType));
    }

    public void sendBindingData() {
        runAsync(CMD_SEND_BINDING_DATA, json("PhoneToken", UserInfo.phoneToken, "UserId", UserInfo.userId));
    }

    public void fetchMessage() {
        runAsync(CMD_GET_MESSAGE, json("UserId", UserInfo.userId, null, null));
    }

    public void unbind(String userId, String phoneToken) {
        runAsync(CMD_UNBIND, json("UserId", userId, "PhoneToken", phoneToken));
    }

    private void runAsync(final int cmdType, final String content) {
        // Each call starts its own thread, named for example proart-6 for a message fetch. Nothing
        // orders two calls, so their answers can reach the listener in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(cmdType, content);
            }
        }, "proart-" + cmdType).start();
    }

    /**
     * Null values become "" so the key is still present. For example, json("Token", null,
     * "TokenType", 2) gives an object with Token set to "" and TokenType set to 2. If put throws,
     * the body falls back to {}.
     */
    private static String json(String k1, Object v1, String k2, Object v2) {
        try {
            JSONObject object = new JSONObject();
            object.put(k1, v1 == null ? "" : v1);
            if (k2 != null) {
                object.put(k2, v2 == null ? "" : v2);
            }
            return object.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** One round trip; returns the response content, or null on failure (reported as a status too). */
    public String request(int cmdType, String content) {
        // Checked before any connection is opened, and the listener is told why the command
        // stopped.
        if (!isReady()) {
            ProArtCallbackRegistry.status("ProArt API address not set");
            return null;
        }
        try {
            // Every request carries the current webApiToken as its code, along with app, model, OS
            // and locale details. A null content is sent as "".
            ProtoDataProArt.PRCommandDataRequest request = ProtoDataProArt.PRCommandDataRequest.newBuilder()
                    .setCmdType(cmdType)
                    .setProtoVersion("1")
                    .setCallerVersion(GeneralUtility.getAppVersionName())
                    .setModelName(Build.MODEL)
                    .setOSVersion(GeneralUtility.getOsVersion())
                    .setLang(Locale.getDefault().toLanguageTag())
                    .setContent(content == null ? "" : content)
                    .setCode(webApiToken)
                    .setDeviceUUID(GeneralUtility.getDeviceId(context))
                    .setReserved("")
                    .setEncrypt("")
                    .build();
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            // Both timeouts are 30 seconds, so an unresponsive server can hold the calling thread
            // for about a minute before the catch below reports it.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                request.writeTo(out);
            }
            // Any status other than 200, including other 2xx codes, is reported with its code and
            // returns null without reading the body.
            if (connection.getResponseCode() != 200) {
                ProArtCallbackRegistry.status("cmd " + cmdType + " failed: HTTP " + connection.getResponseCode());
                return null;
            }
            ProtoDataProArt.PRCommandDataResponse response;
            try (InputStream in = connection.getInputStream()) {
                response = ProtoDataProArt.PRCommandDataResponse.parseFrom(in);
            }
            String answer = response.getResponseContent();
            try {
                // The content is a PRResponseContent written as JSON, its field names as keys.
                JSONObject reply = new JSONObject(answer);
                JSONObject data = reply.optJSONObject("Data");
                // A token answer replaces webApiToken with Data.MessageContent, or with "" if that
                // key is missing. That value becomes the code of later requests.
                if (cmdType == CMD_WEB_API_TOKEN && data != null) {
                    webApiToken = data.optString("MessageContent", "");
                } else if (cmdType == CMD_GET_BINDING_DATA && !reply.optString("BindingToken", "").isEmpty()) {
                    // Saved only when BindingToken is non-empty, so an answer without one leaves
                    // the stored verify info unchanged.
                    VerifyInfoStore.setVerifyInfo(context, reply.getString("BindingToken"));
                }
            } catch (Exception notJson) {
                // an answer without a content object
            }
            // Reached even when the content was not JSON, so the listener gets the raw text either
            // way.
            ProArtCallbackRegistry.status("cmd " + cmdType + " ok");
            ProArtCallbackRegistry.message(answer);
            return answer;
        } catch (Exception e) {
            // Network, I/O and protobuf parse errors all end here. The listener sees the exception
            // message and the caller gets null.
            Logger.logException(TAG, "cmd " + cmdType + " failed", e);
            ProArtCallbackRegistry.status("cmd " + cmdType + " failed: " + e.getMessage());
            return null;
        }
    }
}
