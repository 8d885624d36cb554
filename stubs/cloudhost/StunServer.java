// Host replacement (not part of the app): the cloud's STUN server, whose host AccountCloudServer's STUN lookup names.
// On UDP port 3478 of the loopback address it answers each Binding Request (0x0001) with a Binding Response (0x0101)
// of the same transaction, carrying the address and port the request came from as MAPPED-ADDRESS and XOR-MAPPED-
// ADDRESS (XORed with the first four id bytes, as unnamed.StunClient reads it) and its own as OTHER-ADDRESS.
package cloudhost;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public final class StunServer implements AutoCloseable {
    public static final int PORT = 3478;
    private final DatagramSocket socket;

    private StunServer() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "stun");
        thread.setDaemon(true);
        thread.start();
    }

    public static StunServer start() throws IOException {
        return new StunServer();
    }

    private void serve() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                if (request.getLength() < 20 || buffer[0] != 0 || buffer[1] != 1) {
                    continue;
                }
                ByteBuffer reply = ByteBuffer.allocate(20 + 3 * 12).putShort((short) 0x0101).putShort((short) 36).put(buffer, 4, 16);
                byte[] from = request.getAddress().getAddress();
                attribute(reply, 0x0001, request.getPort(), from, null);
                attribute(reply, 0x0020, request.getPort(), from, buffer);
                attribute(reply, 0x802C, PORT, socket.getLocalAddress().getAddress(), null);
                socket.send(new DatagramPacket(reply.array(), reply.position(), request.getSocketAddress()));
            } catch (IOException e) {
                // closed, or a datagram that could not go out
            }
        }
    }

    /** One IPv4 address attribute; with xor set, port and address are XORed with its bytes 4 to 7. */
    private static void attribute(ByteBuffer reply, int type, int port, byte[] ip, byte[] xor) {
        reply.putShort((short) type).putShort((short) 8).put((byte) 0).put((byte) 1);
        reply.putShort((short) (xor == null ? port : port ^ (((xor[4] & 0xff) << 8) | (xor[5] & 0xff))));
        for (int i = 0; i < 4; i++) {
            reply.put((byte) (xor == null ? ip[i] : ip[i] ^ xor[4 + i]));
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
