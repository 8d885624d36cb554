// Host replacement (not part of the app): the PC's side of a cloud transfer (the PC app is a host program that cannot
// be had here). It asks the relay for a bind code as the PC does, listens on the relay's event socket with its client
// id, and when a phone uses the code it opens the channel socket the event names. There it answers the phone's
// handshake with its own and the phone's startWebSocketSend with its choice of the same channel ("1" + JSON text
// frames, keys as the app's unnamed.WifiDirectChannel and NSDTransferTask write them), and carries the binary
// packet frames to a pchost.PcPeer link, where the peer's introduction answer and file receiver do the rest.
package cloudhost;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;

import pchost.PcPeer;
import unnamed.StringDecoder;

public final class RelayPcClient {
    private static final String TYPE = StringDecoder.decode(1039281127834995974L);
    private static final String DATA = StringDecoder.decode(1039281037640682758L);
    private static final String HANDSHAKE = StringDecoder.decode(1039281110655126790L);
    private static final String SEND_TYPE = StringDecoder.decode(1039279774920297734L);
    private static final String WEB_SOCKET_SEND = StringDecoder.decode(1039279757740428550L);

    public final PcPeer peer;
    public final String client;
    public String code;
    public volatile PcPeer.Link link;
    private WebSocketClient events;
    private WebSocketClient channel;

    public RelayPcClient(PcPeer peer, String client) {
        this.peer = peer;
        this.client = client;
    }

    /** Asks the relay for a FileTransfer code under the peer's name and opens the event socket; returns the code. */
    public String requestCode(AccountCloudServer cloud) throws Exception {
        JSONObject request = new JSONObject().put("type", "FileTransfer").put("name", peer.name).put("client", client);
        JSONObject data = cloud.answer("/relay/request", request).getJSONObject("data");
        code = data.getString(StringDecoder.decode(1040304682966142214L));
        events = new WebSocketClient(new URI(data.getString("socket") + "?client=" + client)) {
            @Override
            public void onMessage(String message) {
                try {
                    JSONObject event = new JSONObject(message);
                    if ("bound".equals(event.optString("event"))) {
                        openChannel("ws://" + event.getString("ip") + ":" + event.getString("port") + "/");
                    }
                } catch (JSONException e) {
                    close();
                }
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        events.connectBlocking();
        return code;
    }

    private void openChannel(String address) {
        PipedInputStream in = new PipedInputStream(1 << 20);
        channel = new WebSocketClient(URI.create(address)) {
            private PipedOutputStream feed;

            @Override
            public void onOpen(ServerHandshake handshake) {
                try {
                    feed = new PipedOutputStream(in);
                } catch (IOException e) {
                    close();
                }
                link = peer.join("relay", in, new OutputStream() {
                    @Override
                    public void write(int b) {
                        write(new byte[]{(byte) b}, 0, 1);
                    }

                    @Override
                    public void write(byte[] bytes, int offset, int length) {
                        send(Arrays.copyOfRange(bytes, offset, offset + length));
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                try {
                    feed.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
                    feed.flush();
                } catch (IOException e) {
                    close();
                }
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject text = new JSONObject(message.substring(1));
                    if (HANDSHAKE.equals(text.optString(TYPE))) {
                        JSONObject data = new JSONObject().put(StringDecoder.decode(1039282755627601158L), peer.name)
                                .put(StringDecoder.decode(1039282708382960902L), 1).put(StringDecoder.decode(1039282643958451462L), 2);
                        send("1" + new JSONObject().put(TYPE, HANDSHAKE).put(DATA, data));
                    } else if (WEB_SOCKET_SEND.equals(text.optString(SEND_TYPE))) {
                        send("1" + new JSONObject().put(SEND_TYPE, WEB_SOCKET_SEND).put(DATA, new JSONObject()));
                    }
                } catch (JSONException e) {
                    close();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (link != null) {
                    link.close();
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        channel.connect();
    }

    public void stop() throws InterruptedException {
        for (WebSocketClient socket : new WebSocketClient[]{events, channel}) {
            if (socket != null) {
                socket.closeBlocking();
            }
        }
    }
}
