// Host replacement (not part of the app): the cloud relay's channel sockets, on RelaySocketServer's address (the ip
// and port of every bind event). A socket that opens with no client id is one end of a transfer channel (the app's
// unnamed.WifiDirectChannel, or the PC); the relay pairs each with the next such socket in order of arrival and passes
// every text and binary frame to the other end, keeping what comes before the other end is there.
package cloudhost;

import org.java_websocket.WebSocket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RelayChannels {
    /** Each paired socket by its other end. */
    public final Map<WebSocket, WebSocket> pairs = new ConcurrentHashMap<>();
    private WebSocket waiting;
    private final List<Object> held = new ArrayList<>();

    public synchronized void open(WebSocket socket) {
        if (waiting == null || !waiting.isOpen()) {
            waiting = socket;
            held.clear();
            return;
        }
        pairs.put(socket, waiting);
        pairs.put(waiting, socket);
        waiting = null;
        for (Object frame : held) {
            forward(socket, frame);
        }
        held.clear();
    }

    /** A frame (String or ByteBuffer) from one end goes to the other, or waits for it. */
    public synchronized void frame(WebSocket from, Object frame) {
        WebSocket to = pairs.get(from);
        if (to != null) {
            forward(to, frame);
        } else if (from == waiting) {
            held.add(frame);
        }
    }

    private static void forward(WebSocket to, Object frame) {
        if (frame instanceof String) {
            to.send((String) frame);
        } else {
            to.send((ByteBuffer) frame);
        }
    }

    /** One end left: so does the other. */
    public synchronized void close(WebSocket socket) {
        WebSocket other = pairs.remove(socket);
        if (other != null) {
            pairs.remove(other);
            other.close();
        }
        if (socket == waiting) {
            waiting = null;
        }
    }
}
