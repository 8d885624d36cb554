package unnamed;

import com.teltario.linktomyasus.sync.wifidirect.WifiDirectResultEnum;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Objects;

import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Listener of the WifiDirectChannel's websocket: pipes data frames to the channel, hands on the
 * signalling messages and tears the channel down when the websocket closes or fails.
 */
public final class ChannelWebSocketListener extends WebSocketListener {
   
    /**
     * Handler 本体
     */
    public final WifiDirectChannel handler;

    public final Socket socket;
    
 
    public ChannelWebSocketListener(WifiDirectChannel handler, Socket socket) {
        this.handler = handler;
        this.socket = socket;
    }


    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        Objects.requireNonNull(webSocket, "webSocket");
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
        Objects.requireNonNull(webSocket, "webSocket");
        Logger.warn(handler.logTag, StringDecoder.decode(1039286792896859398L) + code + StringDecoder.decode(1039286664047840518L) + reason);
        try {
            Thread.sleep(1500L);
        } catch (Exception e) {
            Logger.errorWithTrace(handler.logTag, StringDecoder.decode(1039286612508232966L), e);
        }
        if (handler.webSocket != null) handler.disconnect(StringDecoder.decode(1039286535198821638L) + reason);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Objects.requireNonNull(webSocket, "webSocket");
        Logger.error(handler.logTag, StringDecoder.decode(1039286208781307142L) + t.getMessage() + StringDecoder.decode(1039286067047386374L) + response);
        // Failure disconnects at once, with no delay and no websocket check; the reason passed is
        // the throwable's message, which may be null.
        handler.disconnect(t.getMessage());
    }

    /**
     * The web socket is up: binary frames from now on are piped through the loopback socket into
     * the channel's receive thread, and the handshake goes out once the account reply is in too.
     */
    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        Logger.debug(handler.logTag, "onOpen response = " + response);
        try {
            if (handler.serverSocket != null) {
                handler.listening = true;
                handler.receiveThread = handler.new ReceiveThread();
                handler.receiveThread.start();
                socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), handler.serverSocket.getLocalPort()), 5000);
            }
            handler.connected = true;
            handler.connectReady = true;
            handler.connectIfReady();
        } catch (Exception e) {
            Logger.error(handler.logTag, "onOpen failed:", e);
            handler.disconnect(e.getMessage());
        }
    }

    @Override
    public final void onMessage(WebSocket webSocket, ByteString bytes) {
        try {
            socket.getOutputStream().write(bytes.toByteArray());
        } catch (Exception e) {
            Logger.error(handler.logTag, "onMessage bytes failed:", e);
            handler.disconnect(e.getMessage());
        }
    }

    /**
     * Text frames are "1" followed by JSON, built like the ones WifiDirectChannel and
     * NSDTransferTask send: the peer's handshake, and the peer's choice of the channel the data
     * goes over (P2P, Wi-Fi Direct or this web socket).
     */
    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        Logger.debug(handler.logTag, "onMessage text length = " + (text == null ? 0 : text.length()));
        if (handler.channelCallback == null || text == null || !text.startsWith("1")) {
            return;
        }
        try {
            JSONObject message = new JSONObject(text.substring(1));
            if (StringDecoder.decode(1039281110655126790L).equals(message.optString(StringDecoder.decode(1039281127834995974L)))) {
                JSONObject data = message.getJSONObject(StringDecoder.decode(1039281037640682758L));
                handler.targetDevice.deviceName = data.optString(StringDecoder.decode(1039282755627601158L), handler.targetDevice.deviceName);
                handler.targetDevice.devicePlatform = data.optInt(StringDecoder.decode(1039282708382960902L), handler.targetDevice.devicePlatform);
                handler.targetDevice.deviceType = data.optInt(StringDecoder.decode(1039282643958451462L), handler.targetDevice.deviceType);
                JSONObject wifiObj = data.optJSONObject(StringDecoder.decode(1039281192259505414L));
                if (wifiObj != null) {
                    WifiDirectInfo target = new WifiDirectInfo();
                    target.groupName = wifiObj.optString(StringDecoder.decode(1039281260978982150L));
                    target.port = wifiObj.optInt(StringDecoder.decode(1039281213734341894L));
                    handler.targetDevice.wifiDirectInfo = target;
                }
                JSONObject p2pObj = data.optJSONObject(StringDecoder.decode(1039281591691463942L));
                if (p2pObj != null) {
                    handler.targetDevice.p2pInfo = P2pInfo.of(p2pObj.optString(StringDecoder.decode(1039281866569370886L)),
                            p2pObj.optString(StringDecoder.decode(1039281827914665222L)));
                }
                WifiDirectInfo mine = null;
                if (handler.remoteDevice != null) {
                    mine = new WifiDirectInfo();
                    mine.groupName = handler.remoteDevice.deviceName;
                    mine.port = handler.remoteDevice.port;
                }
                LocalDeviceInfo local = handler.localDevice;
                handler.channelCallback.onWebSocketConnected(local == null ? null : P2pInfo.of(local.address, local.localAddress), mine, handler.targetDevice);
            } else if (StringDecoder.decode(1039279418438012166L).equals(message.optString(StringDecoder.decode(1039279435617881350L)))) {
                handler.channelCallback.onRequest(handler.targetDevice);
            } else if (StringDecoder.decode(1039279134970170630L).equals(message.optString(StringDecoder.decode(1039279152150039814L)))) {
                handler.channelCallback.onDeviceConnected(handler.targetDevice);
            } else if (StringDecoder.decode(1039279757740428550L).equals(message.optString(StringDecoder.decode(1039279774920297734L)))) {
                JSONObject data = message.optJSONObject(StringDecoder.decode(1039279676136049926L));
                int senderFailReason = data != null ? data.optInt(StringDecoder.decode(1039279912359251206L), SenderEnum.Fail.None.getNumericType()) : SenderEnum.Fail.None.getNumericType();
                int wifiDirectResult = data != null ? data.optInt(StringDecoder.decode(1039279865114610950L), WifiDirectResultEnum.Result.None.getNumericType()) : WifiDirectResultEnum.Result.None.getNumericType();
                handler.channelCallback.onReceiveStartWebSocketSend(handler.targetDevice, senderFailReason, wifiDirectResult);
            }
        } catch (Exception e) {
            Logger.error(handler.logTag, "onMessage text failed:", e);
        }
    }
}
