// Host replacement (not part of the app): a loopback stand-in for the remote-access relay and the PC behind
// it. Start it with RelayServer.start(port, folder) and point the app's relay setting
// (GeneralUtility.RELAY_PREFS / KEY_RELAY_URL, or the system property PROPERTY_RELAY_URL) at getBaseUrl().
// The relay speaks the app's protobuf RPC (RelayServerIQRequest / RelayServerIQResponse) over HTTP POST and
// a little JSON under remote/; the requests carry header names the JDK's HttpServer refuses, so this reads
// HTTP itself, leniently. The PC answers from the real folder it is given.
package relayhost;

import com.google.protobuf.ByteString;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppRuntime;
import unnamed.StringDecoder;

public final class RelayServer {

    /** Relay accounts: relay user id -> the auth secret its login must carry. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Cookies of the signed-in sessions. */
    public final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** The PC's shared folder. */
    public final File folder;
    public final String pcId = "pc-" + UUID.randomUUID();
    /** The PC's remote desktop, once started; the relay names it to the phone at the login. */
    public volatile RemoteDesktop desktop;
    private final ServerSocket server;

    private RelayServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "relay-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static RelayServer start(int port, File folder) throws IOException {
        return new RelayServer(port, folder);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getLocalPort() + "/";
    }

    public RemoteDesktop startDesktop() throws IOException {
        return desktop = new RemoteDesktop(pcId);
    }

    public void stop() throws IOException {
        server.close();
        if (desktop != null) {
            desktop.stop();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "relay-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One request: the request line, headers to the blank line, a body of Content-Length bytes. */
    public static final class Request {
        public String method;
        public String path;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public byte[] body = new byte[0];

        public String header(String name) {
            return headers.get(name);
        }
    }

    /** An answer: status, extra headers and body. */
    public static final class Response {
        public final int status;
        public final Map<String, String> headers = new TreeMap<>();
        public final byte[] body;

        public Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Request request = new Request();
            String[] line = readLine(in).split(" ");
            request.method = line[0];
            request.path = line.length > 1 ? line[1] : "/";
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    request.headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            int length = Integer.parseInt(request.headers.getOrDefault("Content-Length", "0"));
            request.body = in.readNBytes(length);
            Response response = handle(request);
            OutputStream out = s.getOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n");
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            head.append("Content-Length: ").append(response.body.length).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (Exception e) {
            // a dropped connection ends only this request
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private Response handle(Request request) throws Exception {
        if (request.path.startsWith("/remote/")) {
            return json(request);
        }
        for (int i = 0; i < FILE_PATHS.length; i++) {
            if (request.path.contains(StringDecoder.decode(FILE_PATHS[i]))) {
                return file(i, request);
            }
        }
        return rpc(ProtoDataDefine.RelayServerIQRequest.parseFrom(request.body), request);
    }

    /** The relay's file HTTP as DownloadTask2 calls it: the size of a PC file, its bytes from an offset, its MD5. */
    private static final long[] FILE_PATHS = {1039962683310296326L, 1039962618885786886L, 1039956223679483142L};
    private static final long[] NAME_HEADERS = {1039962459971996934L, 1039961416294944006L, 1039956047585824006L};

    private Response file(int kind, Request request) throws IOException {
        String name = URLDecoder.decode(request.header(StringDecoder.decode(NAME_HEADERS[kind])), StandardCharsets.UTF_8);
        String between = StringDecoder.decode(1039963855836368134L);
        int split = name.lastIndexOf(between);
        File file;
        try {
            file = existing(name.substring(0, split) + name.substring(split + between.length()));
        } catch (FileNotFoundException missing) {
            return new Response(404, new byte[0]);
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (kind == 0) {
            return new Response(200, Long.toString(bytes.length).getBytes(StandardCharsets.UTF_8));
        } else if (kind == 1) {
            int offset = Integer.parseInt(request.headers.getOrDefault(StringDecoder.decode(1039961338985532678L), "0"));
            return new Response(200, Arrays.copyOfRange(bytes, offset, bytes.length));
        }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02X", b & 0xff));
            }
            return new Response(200, md5.toString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private boolean inSession(Request request) {
        String cookie = request.header(AppRuntime.COOKIE_HEADER);
        return cookie != null && cookie.startsWith(AppRuntime.COOKIE_PREFIX)
                && sessions.contains(cookie.substring(AppRuntime.COOKIE_PREFIX.length()));
    }

    /** remote/task; remote/request: the relay asks the PC to join the session (it does while it has its folder); remote/stop. */
    private Response json(Request request) throws Exception {
        JSONObject reply = new JSONObject();
        if (request.path.startsWith("/remote/task")) {
            // A task of type 9 asks for the PC's remote desktop, which the relay names while it runs.
            boolean named = inSession(request) && desktop != null && new JSONObject(new String(request.body, StandardCharsets.UTF_8)).optInt("type") == 9;
            reply.put("code", named ? 1 : 0).put("data", named ? new JSONObject().put("desktop", desktop.endpoint()) : JSONObject.NULL);
            return new Response(200, reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        reply.put("code", inSession(request) ? 1 : 0);
        reply.put("data", new JSONObject().put("online", inSession(request) && folder != null && folder.isDirectory()));
        return new Response(200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The PC's file manager on its folder (the JSON of ProtoDataDefine.proto's RpcType). */
    private byte[] fileManager(ProtoDataDefine.RpcType type, JSONObject json) throws Exception {
        JSONObject answer = new JSONObject();
        if (type == ProtoDataDefine.RpcType.List) {
            File[] entries = existing(json.getString("Path")).listFiles();
            if (entries == null) {
                throw new FileNotFoundException(json.getString("Path"));
            }
            Arrays.sort(entries);
            JSONArray files = new JSONArray();
            for (File file : entries) {
                files.put(new JSONObject().put("Name", file.getName()).put("Path", pcPath(file))
                        .put("IsDir", file.isDirectory()).put("Size", file.isDirectory() ? 0 : file.length()));
            }
            answer.put("Id", json.optString("Id")).put("Files", files);
        } else if (type == ProtoDataDefine.RpcType.Delete) {
            JSONArray paths = json.getJSONArray("Paths");
            for (int i = 0; i < paths.length(); i++) {
                Files.delete(existing(paths.getString(i)).toPath());
            }
        } else if (type == ProtoDataDefine.RpcType.Rename) {
            File from = existing(json.getString("oldPath"));
            Files.move(from.toPath(), resolve(json.getString("newPath")).toPath());
            json.put("Path", pcPath(from.getParentFile()));
        } else if (type == ProtoDataDefine.RpcType.CreateFolder) {
            Files.createDirectory(new File(existing(json.getString("parent")), json.getString("name")).toPath());
            json.put("Path", json.getString("parent"));
        }
        return answer.put("Path", json.optString("Path")).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A PC path ('\'-separated, relative to the folder; the top level is the explorer's root) as a file in it. */
    public File resolve(String path) throws IOException {
        File root = folder.getCanonicalFile();
        File file = path.equals(FileExploreActivity.ROOT) ? root : new File(root, path.replace('\\', File.separatorChar)).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            throw new FileNotFoundException(path);
        }
        return file;
    }

    private File existing(String path) throws IOException {
        File file = resolve(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        return file;
    }

    private String pcPath(File file) throws IOException {
        String path = folder.getCanonicalFile().toPath().relativize(file.getCanonicalFile().toPath()).toString().replace(File.separatorChar, '\\');
        return file.isDirectory() ? (path.isEmpty() ? FileExploreActivity.ROOT : path + "\\") : path;
    }

    private Response rpc(ProtoDataDefine.RelayServerIQRequest request, Request http) throws Exception {
        ProtoDataDefine.RpcRequest rpc = ProtoDataDefine.RpcRequest.parseFrom(request.getDataContent());
        int result;
        byte[] content;
        if (request.getReqCommand() == ProtoDataDefine.ReqCommand.LoginV1_5) {
            JSONObject header = new JSONObject(rpc.getContentData().toStringUtf8());
            String user = request.getFrom().getUser();
            String secret = header.optString(StringDecoder.decode(1038403069015969030L));
            if (!secret.isEmpty() && secret.equals(accounts.get(user))) {
                String cookie = UUID.randomUUID().toString();
                sessions.add(cookie);
                JSONObject answer = new JSONObject();
                answer.put("proxyHost", "localhost:" + server.getLocalPort());
                answer.put("cookie", cookie);
                answer.put("deviceId", pcId);
                answer.put("clientId", user + "-phone");
                answer.put("deviceOnline", folder != null && folder.isDirectory());
                answer.put("remoteEnabled", true);
                answer.put("fileServer", getBaseUrl());
                answer.put("rdpAvailable", true);
                if (desktop != null && folder != null && folder.isDirectory()) {
                    answer.put("desktop", desktop.endpoint());
                }
                result = 0;
                content = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                result = 401;
                content = new byte[0];
            }
        } else if (!inSession(http)) {
            result = 401;
            content = new byte[0];
        } else if (request.getReqCommand() == ProtoDataDefine.ReqCommand.FileManager) {
            try {
                content = fileManager(rpc.getType(), new JSONObject(rpc.getContentData().toStringUtf8()));
                result = 0;
            } catch (FileNotFoundException missing) {
                result = 404;
                content = new byte[0];
            }
        } else {
            result = 400;
            content = new byte[0];
        }
        ProtoDataDefine.RpcResponse rpcResponse = ProtoDataDefine.RpcResponse.newBuilder()
                .setType(rpc.getType()).setResult(result).setContentData(ByteString.copyFrom(content)).build();
        ProtoDataDefine.RelayServerIQResponse response = ProtoDataDefine.RelayServerIQResponse.newBuilder()
                .setRequestId(request.getRequestId()).setReqCommand(request.getReqCommand())
                .setResult(result).setDataContent(rpcResponse.toByteString()).build();
        return new Response(200, response.toByteArray());
    }
}
