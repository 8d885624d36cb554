// Host replacement (not part of the app): the loopback cloud's endpoints behind the hub's drawer
// screens, served by AccountCloudServer, which hands each exchange here first. It keeps what it is
// sent: feedback reports, privacy-policy answers per user, the account's mode, the bulletins it
// publishes, images by URL, and the files put into the storage bucket (the Firebase Storage
// stand-in's base_url points at <server>/storage). Answers are computed from that state.
package cloudhost;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.StringDecoder;

public final class HubCloudHandler {

    /** One announcement as the server keeps it; lines are {type, text} or {type, url[, text]}. */
    public static final class Bulletin {
        public final String id;
        public final String category;
        public final String time;
        public final String regions;
        public final String title;
        public final String subtitle;
        public final List<String[]> lines = new CopyOnWriteArrayList<>();

        public Bulletin(String id, String category, String time, String regions, String title, String subtitle) {
            this.id = id;
            this.category = category;
            this.time = time;
            this.regions = regions;
            this.title = title;
            this.subtitle = subtitle;
        }

        public Bulletin line(String... line) {
            lines.add(line);
            return this;
        }
    }

    public final List<Bulletin> bulletins = new CopyOnWriteArrayList<>();
    /** Feedback reports received, in order. */
    public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    /** The last privacy-policy answer of each user. */
    public final Map<String, Boolean> policies = new ConcurrentHashMap<>();
    /** The mode each account was switched to. */
    public final Map<String, String> modes = new ConcurrentHashMap<>();
    /** Files put into storage, by bucket/path, and images served under /images/name. */
    public final Map<String, byte[]> storage = new ConcurrentHashMap<>();
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** Answers the exchange when its path is one of these endpoints; false leaves it to the caller. */
    public boolean handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/storage/") && "PUT".equals(exchange.getRequestMethod())) {
            storage.put(URLDecoder.decode(path.substring("/storage/".length()), "UTF-8"),
                    exchange.getRequestBody().readAllBytes());
            send(exchange, 200, new byte[0]);
            return true;
        }
        if (path.startsWith("/images/")) {
            byte[] image = images.get(path.substring("/images/".length()));
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
            return true;
        }
        if (!path.equals("/bulletin/list") && !path.equals("/feedback") && !path.equals("/account/policy") && !path.equals("/account/mode")) {
            return false;
        }
        JSONObject reply = new JSONObject();
        try {
            String text = AccountCloudServer.read(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            reply.put("code", 1);
            reply.put("data", answer(path, body, reply));
        } catch (Exception e) {
            reply = new JSONObject(Map.of("code", 0, "data", String.valueOf(e.getMessage())));
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    Object answer(String path, JSONObject body, JSONObject reply) throws Exception {
        switch (path) {
            case "/feedback":
                // A report needs somewhere to answer and something to say.
                if (body.optString("email").isEmpty() || body.optString("description").isEmpty()) {
                    reply.put("code", 0);
                    return "email and description required";
                }
                feedback.add(body);
                return new JSONObject().put("id", feedback.size()).put("reportCode", body.optString("reportCode"));
            case "/account/policy":
                if (body.optString("userId").isEmpty()) {
                    reply.put("code", 0);
                    return "no user";
                }
                policies.put(body.getString("userId"), body.optBoolean("agreed"));
                return "";
            case "/account/mode":
                modes.put(body.optString("accountId"), body.getString("mode"));
                return "";
            default:
                return bulletinList();
        }
    }

    /** The published bulletins, under the keys BulletinBoardActivity reads them by. */
    JSONObject bulletinList() throws Exception {
        JSONArray list = new JSONArray();
        for (Bulletin bulletin : bulletins) {
            JSONObject region = new JSONObject().put(k(1039264506311560454L), k(1039264467656854790L)).put(k(1039264347397770502L), bulletin.regions);
            JSONObject condition = new JSONObject().put(k(1039264695290121478L), k(1039264643750513926L))
                    .put(k(1039264613685742854L), new JSONArray().put(region)).put(k(1039264270088359174L), "");
            JSONArray lines = new JSONArray();
            for (String[] line : bulletin.lines) {
                String text = line[line.length - 1];
                lines.put(new JSONObject().put(k(1039264111174569222L), line[0]).put(k(1039263484109344006L), line[0])
                        .put(k(1039263432569736454L), text).put(k(1039263389620063494L), text)
                        .put(k(1039263368145227014L), line[1]).put(k(1039263308015684870L), line[1]).put(k(1039263269360979206L), text));
            }
            JSONObject element = new JSONObject().put(k(1039264162714176774L), lines).put(k(1039264059634961670L), "")
                    .put(k(1039264012390321414L), "").put(k(1039263707447643398L), bulletin.title).put(k(1039263681677839622L), bulletin.subtitle);
            list.put(new JSONObject().put(k(1039265206391229702L), new JSONObject().put(k(1039265146261687558L), k(1039264991642864902L)))
                    .put(k(1039264819844173062L), bulletin.category).put(k(1039264759714630918L), condition)
                    .put(k(1039264214253784326L), new JSONArray().put(element))
                    .put(k(1039263952260779270L), bulletin.time).put(k(1039263862066466054L), bulletin.id));
        }
        return new JSONObject().put(k(1039265356715085062L), list);
    }

    static String k(long key) {
        return StringDecoder.decode(key);
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
