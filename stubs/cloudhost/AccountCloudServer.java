// Host replacement (not part of the app): a small loopback stand-in for the account cloud that
// unnamed.AccountApi talks to. Start it with AccountCloudServer.start(port) and point the app's
// setting AccountApi.PREFS_NAME / AccountApi.KEY_BASE_URL (or the system property
// AccountApi.PROPERTY_BASE_URL) at http://localhost:<port>.
// It keeps accounts with their passwords, texts 4-digit codes (smsOutbox is what each phone received) and
// checks them until they expire, links third-party identities to accounts and signs in with a one-time
// ticket after registration. Every answer is {"code": int, "data": ...}. Where the app reads fields of an answer by hidden
// keys, this server writes them under the same keys (unnamed.StringDecoder tokens).
// It publishes the app version the update check reads (appVersion).
package cloudhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecoder;

public final class AccountCloudServer {

    /** The answer to a login or check of an account that is not registered (the app's one key for it). */
    public static final String NOT_REGISTERED = unnamed.AccountApi.ANSWER_NOT_REGISTERED;
    static final String TOKEN = "'[0-9a-z]+'";
    /** Where the app's forms put the password of a new account. */
    static final long[] PASSWORD_KEYS = {1039835397659512070L, 1039832511441489158L};
    /** Where the code senders read the request id back. */
    static final long[] SMS_REPLY_KEYS = {1039872819709562118L, 1039872763874987270L, 1039833512168869126L,
            1039833456334294278L, 1039816285055044870L, 1039816229220470022L};
    /** Where the registration readers take the account and the one-time login ticket from. */
    static final long[] REGISTER_ID_KEYS = {1039837858675772678L, 1039820747526065414L, 1039820657331752198L,
            1039820571432406278L, 1039821267217108230L};
    static final long[] REGISTER_TICKET_KEYS = {1039837802841197830L, 1039821168432860422L, 1039821065353645318L};

    /** Registered accounts: account id -> the registration body. */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** Third-party identities (open ids, their e-mail) -> the account they sign in to. */
    public final Map<String, String> openIds = new ConcurrentHashMap<>();
    /** Accounts whose sign-in name (the session's login) is not their id, such as one that is not an e-mail. */
    public final Map<String, String> loginNames = new ConcurrentHashMap<>();
    final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Codes sent by SMS: phone -> {request id, code, expiry}; the outbox is what each phone received last. */
    final Map<String, String[]> sentCodes = new ConcurrentHashMap<>();
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    public long codeLifetimeMillis = 5 * 60 * 1000L;
    /** The country the login dialog's lookup is told the phone is in. */
    public String country = java.util.Locale.getDefault().getCountry();
    /** Feedback and other uploads received, newest last (for tests to look at). */
    public final java.util.List<String> received = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** The app version the cloud publishes to the update check, as its text ("2.1.0.5"); null publishes none. */
    public volatile String appVersion;
    public final HttpServer server;
    public final HubCloudHandler hub = new HubCloudHandler();
    public final RelayServer relay = new RelayServer();
    public final RelaySocketServer relaySocket = new RelaySocketServer();
    private final Random random = new Random();

    private AccountCloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static AccountCloudServer start(int port) throws IOException {
        AccountCloudServer cloud = new AccountCloudServer(port);
        cloud.server.start();
        return cloud;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            relaySocket.stop();
        } catch (InterruptedException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/" + StringDecoder.decode(1038309460203752710L))) {
            // The update check's remote version: the text published here, none (404) until it is set.
            String version = appVersion;
            byte[] text = String.valueOf(version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, version == null ? -1 : text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (version != null) out.write(text);
            }
            return;
        }
        if (hub.handle(exchange)) return;
        JSONObject reply;
        try {
            String text = read(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            received.add(path + " " + text);
            reply = answer(path, body);
        } catch (Exception e) {
            reply = new JSONObject();
            try {
                reply.put("code", 0);
                reply.put("data", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        if (path.equals("/" + StringDecoder.decode(1038372695007251718L))) {
            // The login dialog's country lookup: Base64 of a JSON object.
            bytes = java.util.Base64.getEncoder().encode(("{" + JSONObject.quote(StringDecoder.decode(1038371668510067974L))
                    + ":" + JSONObject.quote(country) + "}").getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public JSONObject answer(String path, JSONObject body) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", 1);
        reply.put("data", "");
        String id = accountId(body);
        switch (path) {
            case "/account/register":
                register(id, body, reply);
                break;
            case "/account/check":
                if (id == null || !accounts.containsKey(id)) {
                    reply.put("code", 0);
                    reply.put("data", NOT_REGISTERED);
                }
                break;
            case "/account/login":
                if (id == null || !accounts.containsKey(id)) {
                    reply.put("code", 0);
                    reply.put("data", NOT_REGISTERED);
                } else if (holds(body, passwords.get(id)) || usesTicket(id, body) || codeMatches(id, body)) {
                    reply.put("data", new JSONArray().put(loginData(id)).toString());
                } else {
                    reply.put("code", 0);
                }
                break;
            case "/account/openid/login": {
                String linked = null;
                for (String value : plainValues(body)) {
                    linked = linked != null ? linked : openIds.get(value);
                }
                if (linked == null) {
                    reply.put("code", 2);
                } else {
                    reply.put("data", new JSONArray().put(loginData(linked)).toString());
                }
                break;
            }
            case "/account/sms/send": {
                String verificationId = null;
                for (String value : plainValues(body)) {
                    verificationId = value.equals(id) ? verificationId : value;
                }
                String code = String.format("%04d", random.nextInt(10000));
                sentCodes.put(id, new String[]{verificationId, code, String.valueOf(System.currentTimeMillis() + codeLifetimeMillis)});
                smsOutbox.put(id, code);
                JSONObject sent = new JSONObject();
                for (long key : SMS_REPLY_KEYS) {
                    sent.put(StringDecoder.decode(key), verificationId);
                }
                reply.put("data", sent.toString());
                break;
            }
            case "/account/sms/verify":
                reply.put("code", codeMatches(id, body) ? 1 : 0);
                break;
            case "/account/countries": {
                JSONArray list = new JSONArray();
                for (String[] country : new String[][]{{"Taiwan", "TW"}, {"United States", "US"}, {"Germany", "DE"}}) {
                    JSONObject item = new JSONObject();
                    item.put(StringDecoder.decode(1039890643823840518L), country[0]);
                    item.put(StringDecoder.decode(1039890609464102150L), country[1]);
                    list.put(item);
                }
                reply.put("data", list.toString());
                break;
            }
            case "/relay/request": {
                JSONObject code = relay.request(body);
                reply.put("code", code == null ? 0 : 1);
                reply.put("data", code == null ? "" : code);
                RelayServer.Binding used = relay.bindings.get(body.optString("name"));
                if (code != null) {
                    code.put("socket", relaySocket.address());
                    if (used != null && used.pairedWith == body) {
                        relaySocket.bound(used);
                    }
                }
                break;
            }
            case "/relay/peer":
                reply.put("code", relaySocket.peerOnline(relay, body.optString("client")) ? 1 : 0);
                break;
            default:
                if (path.equals("/" + StringDecoder.decode(1038370388609813766L))) {
                    // the STUN lookup: the host of the STUN server (cloudhost.StunServer) beside this one
                    reply.put(StringDecoder.decode(1038369031400148230L), server.getAddress().getAddress().getHostAddress());
                }
                break;
        }
        return reply;
    }

    public void addAccount(String id, String password) {
        accounts.put(id, new JSONObject());
        passwords.put(id, password);
    }

    void register(String id, JSONObject body, JSONObject reply) throws Exception {
        String password = null;
        for (long key : PASSWORD_KEYS) {
            password = body.optString(StringDecoder.decode(key), password);
        }
        if (id == null && password == null) {
            id = "openid-" + UUID.randomUUID();
        }
        if (id == null || accounts.containsKey(id)) {
            reply.put("code", 0);
            reply.put("data", "This account is already registered");
            return;
        }
        accounts.put(id, body);
        if (password != null) {
            passwords.put(id, password);
        } else {
            openIds.put(id, id);
            for (String value : plainValues(body)) {
                openIds.put(value, id);
            }
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, id);
        JSONObject credentials = new JSONObject();
        for (long key : REGISTER_ID_KEYS) {
            credentials.put(StringDecoder.decode(key), id);
        }
        for (long key : REGISTER_TICKET_KEYS) {
            credentials.put(StringDecoder.decode(key), ticket);
        }
        reply.put("data", credentials.toString());
    }

    /** The body's text values with the app's hidden-string tokens (such as a region prefix) left out. */
    public static java.util.List<String> plainValues(JSONObject body) {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            Object value = body.opt(keys.next());
            String text = value instanceof String ? ((String) value).replaceAll(TOKEN, "").trim() : "";
            if (!text.isEmpty()) {
                values.add(text);
            }
        }
        return values;
    }

    static boolean holds(JSONObject body, String value) {
        return value != null && plainValues(body).contains(value);
    }

    /** A one-time ticket from the registration answer signs in once to the account it was made for. */
    boolean usesTicket(String id, JSONObject body) {
        for (String value : plainValues(body)) {
            if (id.equals(tickets.get(value))) {
                tickets.remove(value);
                return true;
            }
        }
        return false;
    }

    /** The body carries the request id and the code last sent to this phone, before the code expired. */
    boolean codeMatches(String id, JSONObject body) {
        String[] sent = id == null ? null : sentCodes.get(id);
        if (sent == null || System.currentTimeMillis() > Long.parseLong(sent[2])
                || !holds(body, sent[0]) || !holds(body, sent[1])) {
            return false;
        }
        sentCodes.remove(id);
        return true;
    }

    /**
     * The account is named by the first e-mail address or phone number in the body; hidden-string
     * tokens the app puts in front (such as a region prefix) are left out.
     */
    static String accountId(JSONObject body) {
        for (String text : plainValues(body)) {
            if (text.contains("@") || text.matches("\\+?[0-9][0-9 \\-]{5,}")) {
                return text;
            }
        }
        return null;
    }

    /** A signed-in session, under the keys both login answer forms are read with. */
    JSONObject loginData(String id) throws Exception {
        String email = loginNames.getOrDefault(id, id.contains("@") ? id : id.replaceAll("[^0-9a-z]", "") + "@localhost.localdomain");
        String[] values = {
                UUID.nameUUIDFromBytes(("user " + id).getBytes(StandardCharsets.UTF_8)).toString(), email,
                UUID.nameUUIDFromBytes(("owner " + id).getBytes(StandardCharsets.UTF_8)).toString(),
                UUID.randomUUID().toString(), "", "", ""};
        long[] arrayKeys = {1040028460734434566L, 1040028404899859718L, 1040028349065284870L, 1040028276050840838L,
                1040028203036396806L, 1040028142906854662L, 1040028091367247110L};
        long[] objectKeys = {1040028490799205638L, 1040028430669663494L, 1040028379130055942L, 1040028319000513798L,
                1040028233101167878L, 1040028172971625734L, 1040028108547116294L};
        JSONObject data = new JSONObject();
        for (int i = 0; i < values.length; i++) {
            data.put(StringDecoder.decode(arrayKeys[i]), values[i]);
            data.put(StringDecoder.decode(objectKeys[i]), values[i]);
        }
        return data;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toString("UTF-8");
    }
}
