/*
 * Bridges the relay WebSocket to the RelayStreamer it was built for, and all state lives in that
 * streamer. Opening the relay starts the streamer's acceptRunnable on a new thread. Each binary
 * frame is then written whole into videoSocket. A failed write closes the WebSocket, whose onClose
 * also closes videoSocket. Text frames are only logged.
 */
package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;

/**
 * The relay end of a streamed video: what the PC sends through the relay WebSocket is written to
 * the local player's socket; when the relay closes, the player's socket is closed too.
 */
public final class RelayWebSocketClient extends WebSocketClient {
    private final RelayStreamer streamer;

    public RelayWebSocketClient(RelayStreamer streamer, URI serverUri, Draft draft) {
        super(serverUri, draft);
        this.streamer = streamer;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Logger.logInfo(streamer.tag, "relay WebSocket open, status " + handshake.getHttpStatus());
        // The accept step runs on its own thread so that onOpen returns without waiting for it.
        new Thread(streamer.acceptRunnable, "relay-stream-accept").start();
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        try {
            // Frames that arrive while videoSocket is still null are dropped, not buffered.
            if (streamer.videoSocket != null) {
                OutputStream out = streamer.videoSocket.getOutputStream();
                // Only the bytes from position to limit are copied; a frame with 1000 remaining
                // bytes gives a 1000-byte array.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                out.write(data);
                out.flush();
            }
        } catch (Exception e) {
            Logger.logException(streamer.tag, "forward to player failed", e);
            // Closing the WebSocket leads to onClose, which closes the player socket too.
            close();
        }
    }

    @Override
    public void onMessage(String message) {
        Logger.logInfo(streamer.tag, "relay text message: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.logInfo(streamer.tag, "relay WebSocket closed " + code + " " + reason);
        // A failure while closing the player socket is ignored, since it is being shut down
        // anyway.
        try {
            if (streamer.videoSocket != null) {
                streamer.videoSocket.close();
            }
        } catch (Exception ignored) {
            // already closed
        }
    }

    @Override
    public void onError(Exception ex) {
        Logger.logException(streamer.tag, "relay WebSocket error", ex);
    }
}
