package unnamed;

import android.content.Context;

import org.java_websocket.client.WebSocketClient;

/** The remote-desktop tunnel through the relay's WebSocket (used when there is no P2P link). */
public final class TunnelRelay {
    private static TunnelRelay instance;

    public final Context context;
    /** The relay WebSocket carrying the tunnel, while there is one. */
    public volatile WebSocketClient webSocket;

    private TunnelRelay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TunnelRelay getInstance(Context context) {
        if (instance == null) {
            instance = new TunnelRelay(context);
        }
        return instance;
    }

    public boolean isConnected() {
        WebSocketClient socket = webSocket;
        return socket != null && socket.isOpen();
    }
}
