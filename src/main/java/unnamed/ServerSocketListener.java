package unnamed;

import java.net.Socket;

import okhttp3.WebSocket;

/**
 * Listener that tears down the WifiDirectChannel when its websocket closes or fails.
 */
public final class ServerSocketListener extends WebSocketListenerBase {
   
    /**
     * Handler 本体
     */
    public final WifiDirectChannel handler;

    public final Socket socket;
    
 
    public ServerSocketListener(WifiDirectChannel handler, Socket socket) {
        this.handler = handler;
        this.socket = socket;
    }


    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        Preconditions.checkNotNull(webSocket, "webSocket");
        Logger.debug(handler.logTag, StringDecoder.decode(1039286487954181382L) + code + StringDecoder.decode(1039286367695097094L) + reason);
        try {
            // Waits 1.5 s before disconnecting and blocks the callback thread meanwhile; an
            // interruption is only logged, and the disconnect check still runs.
            Thread.sleep(1500L);
        } catch (Exception e) {
            Logger.errorWithTrace(handler.logTag, StringDecoder.decode(1039286316155489542L), e);
        }
        // Disconnects only while the handler still holds a websocket, so a second close callback
        // after teardown does nothing more.
        if (handler.webSocket != null)
            handler.disconnect(StringDecoder.decode(1039286247436012806L) + reason);
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        Preconditions.checkNotNull(webSocket, "webSocket");
        Logger.warn(handler.logTag, StringDecoder.decode(1039286792896859398L) + code + StringDecoder.decode(1039286664047840518L) + reason);
        try {
            Thread.sleep(1500L);
        } catch (Exception e) {
            Logger.errorWithTrace(handler.logTag, StringDecoder.decode(1039286612508232966L), e);
        }
        if (handler.webSocket != null) handler.disconnect(StringDecoder.decode(1039286535198821638L) + reason);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, HandshakeResponse response) {
        Preconditions.checkNotNull(webSocket, "webSocket");
        Logger.error(handler.logTag, StringDecoder.decode(1039286208781307142L) + t.getMessage() + StringDecoder.decode(1039286067047386374L) + response);
        // Failure disconnects at once, with no delay and no websocket check; the reason passed is
        // the throwable's message, which may be null.
        handler.disconnect(t.getMessage());
    }
}
