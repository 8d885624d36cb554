/*
 * Learns this host's outside address by a STUN binding exchange. query binds a UDP socket to the
 * given local address and port, sends the request up to three times, and passes each datagram to
 * parse. parse returns null for anything but a binding success response with the request's
 * transaction id. The first parsed reply is returned; when all three waits of 500, 1000 and 2000
 * ms run out, SocketTimeoutException is thrown. The socket is closed on every exit.
 */
package unnamed;

import com.teltario.linktomyasus.stunClient.attribute.MessageAttributeInterface;
import com.teltario.linktomyasus.stunClient.header.MessageHeaderInterface;
import com.teltario.linktomyasus.stunClient.header.StunMessageHeader;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * Sends a STUN binding request from the given local address and port to the STUN server and reads
 * the mapped (public) and changed addresses from the response. Retries with growing timeouts.
 */
public final class StunClient {
    public static final int STUN_PORT = 3478;
    private static final int[] TIMEOUTS_MS = {500, 1000, 2000};

    public final InetAddress localAddress;
    public final int localPort;
    public final String stunServer;

    public StunClient(InetAddress localAddress, int localPort, String stunServer) {
        this.localAddress = localAddress;
        this.localPort = localPort;
        this.stunServer = stunServer;
    }

    public StunReply query() throws Exception {
        StunMessageHeader request = new StunMessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest);
        request.randomizeTransactionId();
        byte[] data = request.toBytes();
        InetAddress server = InetAddress.getByName(stunServer);
        // Created unbound so that address reuse can be enabled before bind, where the option takes
        // effect.
        DatagramSocket socket = new DatagramSocket(null);
        try {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(localAddress, localPort));
            for (int timeout : TIMEOUTS_MS) {
                // Every round resends the same bytes, so a late answer to an earlier send still
                // matches the transaction id.
                socket.send(new DatagramPacket(data, data.length, server, STUN_PORT));
                socket.setSoTimeout(timeout);
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    // The timeout covers each receive call, so every ignored datagram restarts the
                    // wait.
                    while (true) {
                        socket.receive(packet);
                        StunReply reply = parse(buffer, packet.getLength(), request.transactionId);
                        if (reply != null) {
                            return reply;
                        }
                    }
                } catch (SocketTimeoutException e) {
                    Logger.debug("StunClient", "query timeout after " + timeout + " ms");
                }
            }
        } finally {
            socket.close();
        }
        throw new SocketTimeoutException("no STUN response from " + stunServer);
    }

    /** Returns null when the datagram is not the binding response of this transaction. */
    private static StunReply parse(byte[] buf, int length, byte[] transactionId) throws Exception {
        // 0x0101 is the binding success response type; datagrams that are shorter than the header
        // or of another type are ignored.
        if (length < 20 || u16(buf, 0) != 0x0101) {
            return null;
        }
        for (int i = 0; i < 16; i++) {
            if (buf[4 + i] != transactionId[i]) {
                return null;
            }
        }
        StunReply reply = new StunReply();
        // Attributes are read up to the declared body length, cut to what was received: 60 bytes
        // received with 100 declared stops at offset 60.
        int end = Math.min(length, 20 + u16(buf, 2));
        int offset = 20;
        while (offset + 4 <= end) {
            int code = u16(buf, offset);
            int len = u16(buf, offset + 2);
            int value = offset + 4;
            if (value + len > end) {
                break;
            }
            MessageAttributeInterface.MessageAttributeType type = MessageAttributeInterface.MessageAttributeType.fromCode(code);
            // Only IPv4 values are taken: family byte 0x01 at value+1, port at value+2, address at
            // value+4. A truncated attribute has already ended the loop above.
            if (type != null && len >= 8 && buf[value + 1] == 0x01) {
                int port = u16(buf, value + 2);
                byte[] ip = new byte[4];
                System.arraycopy(buf, value + 4, ip, 0, 4);
                // If bytes 4 and 5 are 0x21 and 0x12, an encoded port 0xA147 decodes to 0x8055,
                // that is 32853.
                if (type == MessageAttributeInterface.MessageAttributeType.XorMappedAddress) {
                    // XOR with the magic cookie, which sits in the first 4 bytes of the id
                    port ^= u16(buf, 4);
                    for (int i = 0; i < 4; i++) {
                        ip[i] ^= buf[4 + i];
                    }
                }
                InetAddress address = InetAddress.getByAddress(ip);
                switch (type) {
                    case MappedAddress:
                        // A plain mapped address is kept only if none is set, while the XOR-mapped
                        // one always overwrites, so the XOR value wins in either order.
                        if (reply.publicAddress == null) {
                            reply.publicAddress = address;
                            reply.publicPort = port;
                        }
                        break;
                    case XorMappedAddress:
                        reply.publicAddress = address;
                        reply.publicPort = port;
                        break;
                    case ChangedAddress:
                    case OtherAddress:
                        reply.changedAddress = address;
                        reply.changedPort = port;
                        break;
                    default:
                        break;
                }
            }
            // Values are padded to 4 bytes: a len of 5 moves offset 8 bytes past value.
            offset = value + (len + 3) / 4 * 4;
        }
        return reply;
    }

    private static int u16(byte[] buf, int offset) {
        // Big-endian read; masking stops sign extension of bytes above 0x7f, so 0xA1 0x47 gives
        // 41287.
        return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
    }
}
