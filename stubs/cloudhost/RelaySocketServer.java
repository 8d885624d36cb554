// Host replacement (not part of the app): the cloud relay's WebSocket, over which the relay tells an app what
// happened to its bind codes (a cloud server that cannot be had here). AccountCloudServer starts it and names its
// address in every /relay/request answer's data ("socket"); unnamed.AccountApi opens it with its client id as the query.
// When another end uses a code, the code's holder hears {"event": "bound", ...} with the user's request, and the
// user hears {"event": "reply", ...} with the holder's; each names this server's address as the channel to meet on.
package cloudhost;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class RelaySocketServer extends WebSocketServer {
    /** Open sockets by the client id they named. */
    public final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    /** Messages for clients whose socket is not open yet (an answer can come before the socket). */
    private final Map<String, List<String>> pending = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    public final RelayChannels channels = new RelayChannels();

    public RelaySocketServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String address() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    /** Tells both ends of a binding that it was made: the holder of the code and the end that used it. */
    public void bound(RelayServer.Binding binding) throws Exception {
        send(binding.request, "bound", binding.code, binding.pairedWith);
        send(binding.pairedWith, "reply", binding.code, binding.request);
    }

    private void send(JSONObject to, String event, String code, JSONObject other) throws Exception {
        JSONObject message = new JSONObject();
        message.put("event", event);
        message.put("code", code);
        message.put("type", other.optString("type"));
        message.put("bundle", other.optJSONObject("bundle") == null ? new JSONObject() : other.optJSONObject("bundle"));
        message.put("ip", "127.0.0.1");
        message.put("port", String.valueOf(getPort()));
        String client = to.optString("client");
        synchronized (pending) {
            WebSocket socket = clients.get(client);
            if (socket != null && socket.isOpen()) {
                socket.send(message.toString());
            } else {
                pending.computeIfAbsent(client, key -> new ArrayList<>()).add(message.toString());
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = handshake.getResourceDescriptor();
        int at = query.indexOf("client=");
        if (at >= 0) {
            String client = query.substring(at + "client=".length());
            synchronized (pending) {
                clients.put(client, conn);
                for (String message : pending.getOrDefault(client, new ArrayList<>())) {
                    conn.send(message);
                }
                pending.remove(client);
            }
        } else {
            channels.open(conn);
        }
    }

    /** For /relay/peer: whether the other end of the asking client's binding is on the relay (its socket open). */
    public boolean peerOnline(RelayServer relay, String client) {
        for (RelayServer.Binding binding : relay.bindings.values()) {
            JSONObject other = binding.pairedWith == null ? null
                    : client.equals(binding.request.optString("client")) ? binding.pairedWith
                    : client.equals(binding.pairedWith.optString("client")) ? binding.request : null;
            WebSocket socket = other == null ? null : clients.get(other.optString("client"));
            if (socket != null && socket.isOpen()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.values().remove(conn);
        channels.close(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        channels.frame(conn, message);
    }

    @Override
    public void onMessage(WebSocket conn, java.nio.ByteBuffer message) {
        channels.frame(conn, java.nio.ByteBuffer.allocate(message.remaining()).put(message).flip());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
