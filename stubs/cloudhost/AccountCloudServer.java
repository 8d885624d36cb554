// Host replacement (not part of the app): a small loopback stand-in for the account cloud that
// unnamed.AccountApi talks to. Start it with AccountCloudServer.start(port) and point the app's
// setting AccountApi.PREFS_NAME / AccountApi.KEY_BASE_URL (or the system property
// AccountApi.PROPERTY_BASE_URL) at http://localhost:<port>.
// Every answer is {"code": int, "data": ...}. Where the app reads fields of an answer by hidden
// keys, this server writes them under the same keys (unnamed.StringDecoder tokens).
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

    /** Registered accounts: account id -> the registration body. */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Feedback and other uploads received, newest last (for tests to look at). */
    public final java.util.List<String> received = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    public final HttpServer server;
    public final RelayServer relay = new RelayServer();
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
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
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
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(String path, JSONObject body) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", 1);
        reply.put("data", "");
        String id = accountId(body);
        switch (path) {
            case "/account/register":
                if (id == null || accounts.containsKey(id)) {
                    reply.put("code", 0);
                } else {
                    accounts.put(id, body);
                }
                break;
            case "/account/check":
                reply.put("code", id != null && accounts.containsKey(id) ? 1 : 0);
                break;
            case "/account/login":
            case "/account/openid/login":
                if (path.equals("/account/login") && (id == null || !accounts.containsKey(id))) {
                    reply.put("code", 0);
                } else {
                    reply.put("data", new JSONArray().put(loginData(id)).toString());
                }
                break;
            case "/account/sms/send": {
                JSONObject sent = new JSONObject();
                sent.put(StringDecoder.decode(1039872819709562118L), "1");
                sent.put(StringDecoder.decode(1039872763874987270L), String.format("%06d", random.nextInt(1000000)));
                reply.put("data", sent.toString());
                break;
            }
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
                break;
            }
            default:
                break;
        }
        return reply;
    }

    /**
     * The account is named by the first e-mail address or phone number in the body; hidden-string
     * tokens the app puts in front (such as a region prefix) are left out.
     */
    static String accountId(JSONObject body) {
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            Object value = body.opt(keys.next());
            if (value instanceof String) {
                String text = ((String) value).replaceAll("\\[[0-9a-z]+\\]", "").trim();
                if (text.contains("@") || text.matches("\\+?[0-9][0-9 \\-]{5,}")) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A signed-in session, under the keys both login answer forms are read with. */
    JSONObject loginData(String id) throws Exception {
        String email = id != null && id.contains("@") ? id : UUID.randomUUID().toString().substring(0, 8) + "@localhost.localdomain";
        String[] values = {
                UUID.randomUUID().toString(), email, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                "", "", ""};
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
