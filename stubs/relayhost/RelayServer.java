// Host replacement (not part of the app): a loopback stand-in for the remote-access relay and the PC behind
// it. Start it with RelayServer.start(port, folder) and point the app's relay setting
// (GeneralUtility.RELAY_PREFS / KEY_RELAY_URL, or the system property PROPERTY_RELAY_URL) at getBaseUrl().
// The relay speaks the app's protobuf RPC (RelayServerIQRequest / RelayServerIQResponse) over HTTP POST and
// a little JSON under remote/; the requests carry header names the JDK's HttpServer refuses, so this reads
// HTTP itself, leniently, over TLS (a self-signed key made with the JDK's keytool, which a phone trusts through the
// platform trust store: javax.net.ssl.trustStore at keyStore). The PC answers from the real folder it is given.
package relayhost;

import com.google.protobuf.ByteString;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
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
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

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

    private RelayServer(int port, File folder) throws Exception {
        this.folder = folder;
        server = tls().getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "relay-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static RelayServer start(int port, File folder) throws Exception {
        return new RelayServer(port, folder);
    }

    public String getBaseUrl() {
        return "https://localhost:" + server.getLocalPort() + "/";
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

    /** Streams: the files by id, the last stream started, the WebSocket tickets, the open tunnels by session. */
    public final Map<String, File> streamFiles = new ConcurrentHashMap<>();
    public volatile String lastStream;
    public final Map<String, String> tickets = new ConcurrentHashMap<>();
    public final Map<String, Socket> tunnels = new ConcurrentHashMap<>();
    /** The request lines the PC's stream server answered. */
    public final List<String> streamRequests = new CopyOnWriteArrayList<>();
    /** Set, the relay closes each stream's WebSocket when the phone first sends on it. */
    public volatile boolean dropStreams;
    /** The key store of the relay and its PC's stream server (one self-signed certificate), made once with the JDK's keytool. */
    public static File keyStore;
    public static final String KEY_STORE_PASSWORD = "relayhost";
    private static SSLContext tls;
    private SSLServerSocket streamServer;

    /** The TLS of the relay and the PC: the same key for every relay of this JVM, as a platform trusts it once. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls != null) {
            return tls;
        }
        File file = File.createTempFile("relayhost", ".p12");
        file.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "pc", "-keyalg", "RSA",
                "-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", KEY_STORE_PASSWORD, "-keypass", KEY_STORE_PASSWORD).start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, KEY_STORE_PASSWORD.toCharArray());
        // Trust managers of its own: a context made with none would fix the JVM's default trust (Conscrypt keeps it)
        // before the phone's trust store is set.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        keyStore = file;
        return tls = context;
    }

    /** The PC's HTTPS server of streams (GET /Streaming/Play/<fileId>, with a Range), reached through the tunnel. */
    private synchronized void startStreamServer() throws Exception {
        if (streamServer != null) {
            return;
        }
        streamServer = (SSLServerSocket) tls().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!streamServer.isClosed()) {
                try (Socket player = streamServer.accept()) {
                    serveStream(player);
                } catch (Exception e) {
                    // one failed stream connection
                }
            }
        }, "pc-streams");
        accept.setDaemon(true);
        accept.start();
    }

    private void serveStream(Socket player) throws IOException {
        InputStream in = player.getInputStream();
        String line = readLine(in);
        long from = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase().startsWith("range: bytes=")) {
                from = Long.parseLong(header.substring(13, header.indexOf('-')));
            }
        }
        streamRequests.add(line);
        File file = streamFiles.get(line.split(" ")[1].substring("/Streaming/Play/".length()));
        OutputStream out = player.getOutputStream();
        if (file == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        out.write(((from > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length + "\r\n"
                : "HTTP/1.1 200 OK\r\n") + "Content-Type: video/mp4\r\nContent-Length: " + (bytes.length - from)
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes, (int) from, (int) (bytes.length - from));
        out.flush();
    }

    /** The relay WebSocket of a stream (rconn_<ticket>): binary frames piped both ways to the PC's stream server. */
    private void webSocket(Socket socket, Request request) throws Exception {
        String session = tickets.get(request.path.substring(request.path.indexOf("rconn_") + 6));
        OutputStream out = socket.getOutputStream();
        if (session == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                (request.header("Sec-WebSocket-Key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept
                + "\r\nSec-WebSocket-Protocol: StreamingRelay\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        tunnels.put(session, socket);
        try (Socket pc = new Socket(InetAddress.getLoopbackAddress(), streamServer.getLocalPort())) {
            Thread toPhone = new Thread(() -> {
                byte[] buffer = new byte[16384];
                try {
                    for (int n = pc.getInputStream().read(buffer); n != -1; n = pc.getInputStream().read(buffer)) {
                        writeFrame(out, 2, buffer, n);
                    }
                } catch (IOException closed) {
                    // the tunnel ended
                }
            }, "relay-to-phone");
            toPhone.setDaemon(true);
            toPhone.start();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            for (int[] opcode = new int[1]; ; ) {
                byte[] data = readFrame(in, opcode);
                if (opcode[0] == 8 || dropStreams) {
                    break;
                } else if (opcode[0] == 9) {
                    writeFrame(out, 10, data, data.length);
                } else if (opcode[0] <= 2) {
                    pc.getOutputStream().write(data);
                }
            }
            writeFrame(out, 8, new byte[0], 0);
        } finally {
            tunnels.remove(session);
        }
    }

    private static byte[] readFrame(DataInputStream in, int[] opcode) throws IOException {
        int first = in.readUnsignedByte();
        int second = in.readUnsignedByte();
        opcode[0] = first & 0x0f;
        long length = second & 0x7f;
        length = length == 126 ? in.readUnsignedShort() : length == 127 ? in.readLong() : length;
        byte[] mask = new byte[4];
        if ((second & 0x80) != 0) {
            in.readFully(mask);
        }
        byte[] data = new byte[(int) length];
        in.readFully(data);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i % 4];
        }
        return data;
    }

    private static void writeFrame(OutputStream out, int opcode, byte[] data, int length) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (length < 126) {
                out.write(length);
            } else {
                out.write(126);
                out.write(length >> 8);
                out.write(length);
            }
            out.write(data, 0, length);
            out.flush();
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
            if ("websocket".equalsIgnoreCase(request.header("Upgrade"))) {
                webSocket(s, request);
                return;
            }
            if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0; size = Integer.parseInt(readLine(in).trim(), 16)) {
                    body.write(in.readNBytes(size));
                    readLine(in);
                }
                readLine(in);
                request.body = body.toByteArray();
            } else {
                request.body = in.readNBytes(Integer.parseInt(request.headers.getOrDefault("Content-Length", "0")));
            }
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
        if (request.path.contains(StringDecoder.decode(1039908540952562950L))) {
            return upload(request);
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

    /** An upload (FileUploadTask2): the body is the file, for the folder and name in its headers, checked by its MD5. */
    private Response upload(Request request) throws IOException {
        File file;
        try {
            file = new File(existing(URLDecoder.decode(request.header(StringDecoder.decode(1039907368426491142L)), StandardCharsets.UTF_8)),
                    URLDecoder.decode(request.header(StringDecoder.decode(1039907329771785478L)), StandardCharsets.UTF_8));
        } catch (FileNotFoundException missing) {
            return new Response(404, new byte[0]);
        }
        if (!md5(request.body).equals(request.header(StringDecoder.decode(1039907213807668486L)))) {
            return new Response(400, new byte[0]);
        }
        Files.write(file.toPath(), request.body);
        return new Response(200, new byte[0]);
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02X", b & 0xff));
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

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
        return new Response(200, md5(bytes).getBytes(StandardCharsets.UTF_8));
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

    /** A command of a signed-in session: the PC's file manager, a stream of a file, the stream's WebSocket. */
    private byte[] command(ProtoDataDefine.ReqCommand command, ProtoDataDefine.RpcRequest rpc) throws Exception {
        JSONObject answer = new JSONObject();
        if (command == ProtoDataDefine.ReqCommand.FileManager) {
            return fileManager(rpc.getType(), new JSONObject(rpc.getContentData().toStringUtf8()));
        } else if (command == ProtoDataDefine.ReqCommand.CreateWebSocket) {
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, lastStream);
            answer.put("ticket", ticket);
        } else if (command != ProtoDataDefine.ReqCommand.Streaming) {
            return null;
        } else {
            ProtoDataDefine.StreamingRequest streaming = ProtoDataDefine.StreamingRequest.parseFrom(rpc.getContentData());
            if (streaming.getCommand() == ProtoDataDefine.StreamingCommand.StartStreaming) {
                File file = existing(streaming.getPayload().toStringUtf8());
                startStreamServer();
                lastStream = UUID.randomUUID().toString();
                String fileId = UUID.randomUUID().toString();
                streamFiles.put(fileId, file);
                answer.put("sessionId", lastStream).put("fileId", fileId);
            } else {
                Socket tunnel = tunnels.remove(ProtoDataDefine.StopStreamingRequest.parseFrom(streaming.getPayload()).getSessionId());
                if (tunnel != null) {
                    tunnel.close();
                }
            }
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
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
            ProtoDataDefine.ThumbnailResponse thumbnails = desktop == null ? null : thumbnails(entries);
            if (thumbnails != null && thumbnails.getThumbnailReturnInfoCount() > 0) {
                desktop.thumbnails.add(thumbnails.toByteArray());
                answer.put("ThumbnailSize", thumbnails.getSerializedSize());
            }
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

    /** The images among files, each scaled to fit 96 pixels, as PNG thumbnails under their PC paths. */
    private ProtoDataDefine.ThumbnailResponse thumbnails(File[] files) throws IOException {
        ProtoDataDefine.ThumbnailResponse.Builder response = ProtoDataDefine.ThumbnailResponse.newBuilder().setResult(0);
        for (File file : files) {
            BufferedImage image = file.isFile() ? ImageIO.read(file) : null;
            if (image == null) {
                continue;
            }
            int width = Math.max(1, image.getWidth() * 96 / Math.max(image.getWidth(), image.getHeight()));
            int height = Math.max(1, image.getHeight() * 96 / Math.max(image.getWidth(), image.getHeight()));
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            scaled.createGraphics().drawImage(image, 0, 0, width, height, null);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(scaled, "png", png);
            response.addThumbnailReturnInfo(ProtoDataDefine.ThumbnailReturnInfo.newBuilder().setImg(ByteString.copyFrom(png.toByteArray()))
                    .setPath(pcPath(file)).setFinalWidth(width).setFinalHeight(height).setResult(0));
        }
        return response.build();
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
                answer.put("pushToken", UUID.randomUUID().toString());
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
        } else {
            try {
                content = command(request.getReqCommand(), rpc);
                result = content == null ? 400 : 0;
            } catch (FileNotFoundException missing) {
                result = 404;
                content = null;
            }
            content = content == null ? new byte[0] : content;
        }
        ProtoDataDefine.RpcResponse rpcResponse = ProtoDataDefine.RpcResponse.newBuilder()
                .setType(rpc.getType()).setResult(result).setContentData(ByteString.copyFrom(content)).build();
        ProtoDataDefine.RelayServerIQResponse response = ProtoDataDefine.RelayServerIQResponse.newBuilder()
                .setRequestId(request.getRequestId()).setReqCommand(request.getReqCommand())
                .setResult(result).setDataContent(rpcResponse.toByteString()).build();
        return new Response(200, response.toByteArray());
    }
}
