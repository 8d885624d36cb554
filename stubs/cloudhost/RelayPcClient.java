// Host replacement (not part of the app): the PC's side of a cloud transfer (the PC app is a host program that cannot
// be had here). It asks the relay for a bind code as the PC does, listens on the relay's event socket with its client
// id, and when a phone uses the code it opens the channel socket the event names. There it answers the phone's
// handshake with its own and the phone's startWebSocketSend with its choice of the same channel ("1" + JSON text
// frames, keys as the app's unnamed.WifiDirectChannel and NSDTransferTask write them), and carries the binary
// packet frames to a pchost.PcPeer link, where the peer's introduction answer and file receiver do the rest.
// It uses a code a phone holds the same way: the one the phone writes to its GATT service, where pchost.PcPeer
// advertises it over Bluetooth LE (takeCodesOverBle), or one it is given (useCode, as a PC sending files to a phone
// that shows its code does: it then chooses the channel itself, and pchost.FileSender introduces it on the link).
// Its handshake offers a P2P endpoint, a UDT socket on the loopback address that takes the phone's connection; it
// answers the phone's startP2pSend in kind, and once the phone's packets come over that socket, so do the PC's.
package cloudhost;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;

import pchost.PcPeer;
import unnamed.AccountApi;
import unnamed.StringDecoder;

public final class RelayPcClient {
    private static final String TYPE = StringDecoder.decode(1039281127834995974L);
    private static final String DATA = StringDecoder.decode(1039281037640682758L);
    private static final String HANDSHAKE = StringDecoder.decode(1039281110655126790L);
    private static final String SEND_TYPE = StringDecoder.decode(1039279774920297734L);
    private static final String WEB_SOCKET_SEND = StringDecoder.decode(1039279757740428550L);
    private static final String P2P_TYPE = StringDecoder.decode(1039279435617881350L);
    private static final String P2P_SEND = StringDecoder.decode(1039279418438012166L);
    private final UdtManager udt = UdtManager.instance;

    public final PcPeer peer;
    public final String client;
    public String code;
    public volatile PcPeer.Link link;
    private WebSocketClient events;
    private WebSocketClient channel;
    private PipedOutputStream feed;
    private int listener = -1;
    /** The phone's P2P connection, and whether the link's packets go out over it. */
    private volatile int p2p = -1;
    private volatile boolean p2pSending;
    /**
     * Whether this PC sends (it chooses the relay channel itself, with startWebSocketSend after the handshakes) or
     * receives (it answers the phone's choice); and whether the channel is chosen, after which the link carries packets.
     */
    public volatile boolean sends;
    public volatile boolean chosen;
    /** While false, the P2P endpoint offered takes no connection: a PC the phone cannot reach that way. */
    public volatile boolean reachable = true;

    public RelayPcClient(PcPeer peer, String client) {
        this.peer = peer;
        this.client = client;
    }

    /** Asks the relay for a FileTransfer code under the peer's name and opens the event socket; returns the code. */
    public String requestCode(AccountCloudServer cloud) throws Exception {
        return relay(cloud, peer.name);
    }

    /** Uses a code a phone holds (the one it shows, or writes over GATT): the relay names the channel to meet on. */
    public void useCode(AccountCloudServer cloud, String code) throws Exception {
        relay(cloud, code);
    }

    /** Advertises the PC over Bluetooth LE and uses at the relay each bind code a phone writes to its GATT service. */
    public void takeCodesOverBle(AccountCloudServer cloud) {
        peer.advertiseBle(text -> {
            try {
                useCode(cloud, new JSONObject(text.substring(0, text.lastIndexOf(StringDecoder.decode(1039676174631914758L))))
                        .getString(StringDecoder.decode(1039676505344396550L)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A FileTransfer request naming name, and the event socket, which opens the channel once the code binds. */
    private String relay(AccountCloudServer cloud, String name) throws Exception {
        JSONObject request = new JSONObject().put("type", "FileTransfer").put("name", name).put("client", client);
        JSONObject data = cloud.answer("/relay/request", request).getJSONObject("data");
        code = data.getString(AccountApi.EXTRA_BIND_CODE);
        events = new WebSocketClient(new URI(data.getString("socket") + "?client=" + client)) {
            @Override
            public void onMessage(String message) {
                try {
                    JSONObject event = new JSONObject(message);
                    if ("bound".equals(event.optString("event")) || "reply".equals(event.optString("event"))) {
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
                        byte[] data = Arrays.copyOfRange(bytes, offset, offset + length);
                        if (p2pSending) {
                            udt.send(p2p, data, length, 0);
                        } else {
                            send(data);
                        }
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
                                .put(StringDecoder.decode(1039282708382960902L), 1).put(StringDecoder.decode(1039282643958451462L), 2)
                                .put(StringDecoder.decode(1039281591691463942L), listenForP2p());
                        send("1" + new JSONObject().put(TYPE, HANDSHAKE).put(DATA, data));
                        if (sends) {
                            send("1" + new JSONObject().put(SEND_TYPE, WEB_SOCKET_SEND).put(DATA, new JSONObject()));
                        }
                    } else if (WEB_SOCKET_SEND.equals(text.optString(SEND_TYPE))) {
                        if (!sends) {
                            send("1" + new JSONObject().put(SEND_TYPE, WEB_SOCKET_SEND).put(DATA, new JSONObject()));
                        }
                        chosen = true;
                    } else if (P2P_SEND.equals(text.optString(P2P_TYPE)) && p2p >= 0) {
                        send("1" + new JSONObject().put(P2P_TYPE, P2P_SEND));
                    }
                } catch (JSONException e) {
                    close();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (link != null && p2p < 0) {
                    link.close();
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        channel.connect();
    }

    /**
     * Opens the UDT socket the handshake offers as this PC's public and local endpoint, and takes the phone's
     * connection on it, whose bytes then feed the link.
     */
    private JSONObject listenForP2p() throws JSONException {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        } catch (IOException e) {
            return null;
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        JSONObject offer = new JSONObject().put(StringDecoder.decode(1039281866569370886L), host + ":" + port)
                .put(StringDecoder.decode(1039281827914665222L), host + ":" + port);
        if (!reachable) {
            return offer;
        }
        udt.startup();
        listener = udt.socket(host, String.valueOf(port));
        udt.listen(listener, 1);
        Thread accept = new Thread(() -> {
            p2p = udt.accept(listener);
            byte[] buffer = new byte[1 << 16];
            for (int n; p2p >= 0 && (n = udt.recv2(p2p, buffer, 0, buffer.length, 0)) > 0; ) {
                try {
                    feed.write(buffer, 0, n);
                    feed.flush();
                } catch (IOException e) {
                    break;
                }
                p2pSending = true;
            }
            if (p2p >= 0 && link != null) {
                link.close();
            }
        }, "pc p2p");
        accept.setDaemon(true);
        accept.start();
        return offer;
    }

    public void stop() throws InterruptedException {
        for (WebSocketClient socket : new WebSocketClient[]{events, channel}) {
            if (socket != null) {
                socket.closeBlocking();
            }
        }
        for (int socket : new int[]{p2p, listener}) {
            if (socket >= 0) {
                udt.close(socket);
            }
        }
    }
}
