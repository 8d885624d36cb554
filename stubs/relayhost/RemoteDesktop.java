// Host replacement (not part of the app): the remote desktop of the PC behind the relay stand-in. It listens for
// the phone's UDT tunnel on loopback (RelayServer names its endpoint and key at the login), takes the verify
// record of the PC's id, and answers the tunnel's frames ([type 1][length 4][AES-GCM record], as TunnelManager
// writes them) as the PC's desktop: the engine stand-in's sign-in (LibFreeRDP's line protocol) with a Windows
// account it knows opens a session, whose input lines it keeps, until the tunnel closes. A link verified as a
// thumbnail link (type 2) gets the oldest thumbnails the PC holds, as [length 4][AES-GCM record] packets.
package relayhost;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteDesktop {
    /** The PC's Windows accounts: user -> password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Input lines of the signed-in sessions, in order. */
    public final List<String> input = new CopyOnWriteArrayList<>();
    /** Users whose session has ended with its tunnel. */
    public final List<String> ended = new CopyOnWriteArrayList<>();
    /** Set, the PC drops each tunnel as soon as the phone has named it. */
    public volatile boolean dropTunnels;
    /** ThumbnailResponses of listings, held for the phone's next thumbnail links. */
    public final Queue<byte[]> thumbnails = new ConcurrentLinkedQueue<>();
    public final String key = UUID.randomUUID().toString();
    private final String pcId;
    private final UdtManager udt = UdtManager.instance;
    private final int port;
    private final int listener;

    RemoteDesktop(String pcId) throws IOException {
        this.pcId = pcId;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        listener = udt.socket("127.0.0.1", String.valueOf(port));
        if (listener < 0 || udt.listen(listener, 4) < 0) {
            throw new IOException("no UDT listener");
        }
        Thread accept = new Thread(() -> {
            for (int s = udt.accept(listener); s >= 0; s = udt.accept(listener)) {
                final int tunnel = s;
                Thread worker = new Thread(() -> serve(tunnel), "pc-desktop");
                worker.setDaemon(true);
                worker.start();
            }
        }, "pc-desktop-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** What the relay tells the phone: where the tunnel reaches the PC, and its key. */
    public JSONObject endpoint() throws Exception {
        return new JSONObject().put("host", "127.0.0.1").put("port", port).put("key", key);
    }

    public void stop() {
        udt.close(listener);
    }

    private void serve(int tunnel) {
        String user = null;
        try {
            byte[] head = read(tunnel, 3);
            String id = new String(read(tunnel, (int) GeneralUtility.bytesToNumber(Arrays.copyOfRange(head, 1, 3))), StandardCharsets.UTF_8);
            if (dropTunnels) {
                return;
            }
            byte[] held = head[0] == 2 && id.equals(pcId) ? thumbnails.poll() : null;
            boolean known = (head[0] == 1 || held != null) && id.equals(pcId);
            udt.send(tunnel, new byte[]{(byte) (known ? 0 : 1)}, 1, 0);
            if (!known) {
                return;
            }
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            for (int at = 0; held != null && at < held.length; at += 4096) {
                byte[] packet = GeneralUtility.encrypt(keyBytes, Arrays.copyOfRange(held, at, Math.min(held.length, at + 4096)), Math.min(held.length - at, 4096));
                byte[] out = GeneralUtility.concat(GeneralUtility.numberToBytes(packet.length, 4), packet);
                udt.send(tunnel, out, out.length, 0);
            }
            if (held != null) {
                return;
            }
            StringBuilder lines = new StringBuilder();
            while (true) {
                byte[] frame = read(tunnel, 5);
                byte[] data = GeneralUtility.unpack(keyBytes, read(tunnel, (int) GeneralUtility.bytesToNumber(Arrays.copyOfRange(frame, 1, 5))));
                if (frame[0] != 0) {
                    continue; // the tunnel's notices and heartbeats
                }
                lines.append(new String(data, StandardCharsets.UTF_8));
                for (int end = lines.indexOf("\n"); end >= 0; end = lines.indexOf("\n")) {
                    String line = lines.substring(0, end);
                    lines.delete(0, end + 1);
                    if (user != null) {
                        input.add(line);
                        continue;
                    }
                    String[] login = line.split("\t", -1);
                    boolean ok = login.length == 3 && login[0].equals("LOGIN") && login[2].equals(accounts.get(login[1]));
                    byte[] answer = GeneralUtility.pack(keyBytes, (ok ? "OK\n" : "DENIED\n").getBytes(StandardCharsets.UTF_8), ok ? 3 : 7);
                    byte[] out = GeneralUtility.concat(GeneralUtility.concat(new byte[]{0}, GeneralUtility.numberToBytes(answer.length, 4)), answer);
                    udt.send(tunnel, out, out.length, 0);
                    user = ok ? login[1] : null;
                }
            }
        } catch (Exception closed) {
            // the tunnel is gone
        } finally {
            udt.close(tunnel);
            if (user != null) {
                ended.add(user);
            }
        }
    }

    private byte[] read(int tunnel, int length) throws IOException {
        byte[] buffer = new byte[length];
        for (int got = 0; got < length; ) {
            int n = udt.recv2(tunnel, buffer, got, length - got, 0);
            if (n <= 0) {
                throw new IOException("tunnel closed");
            }
            got += n;
        }
        return buffer;
    }
}
