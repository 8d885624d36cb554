/*
 * Stand-in for the PC's file receiving (part of the PC-peer stand-in, see PcPeer): registered on a peer with
 * attach(), it takes the phone's function-type 2 packets as the app's engine writes them (2/1 the session offer,
 * the session JSON; 2/2 data, 8-byte session id, 4-byte file index, then the bytes; 2/4 end, 1 cancelled or
 * 2 completed, then the session id), answers the offer with 2/3 accepted and stores each file under its name in
 * one folder.
 */
package pchost;

import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class FileReceiver {
    public final File folder;
    /** The last session offered, and how it ended: 0 running, 1 cancelled, 2 completed. */
    public volatile FileTransferSessionInfo session;
    public volatile int end;
    /** While set, each data packet takes a permit first: without one the PC stops reading, and TCP holds the phone back. */
    public volatile java.util.concurrent.Semaphore gate;

    private FileReceiver(File folder) {
        this.folder = folder;
    }

    public static FileReceiver attach(PcPeer peer, File folder) {
        FileReceiver receiver = new FileReceiver(folder);
        folder.mkdirs();
        peer.on(2, 1, (link, packet) -> receiver.offer(link, packet));
        peer.on(2, 2, (link, packet) -> receiver.data(packet.payload));
        peer.on(2, 4, (link, packet) -> receiver.ended(packet.payload));
        return receiver;
    }

    private synchronized void offer(PcPeer.Link link, PcPeer.Packet packet) throws Exception {
        session = FileTransferSessionInfo.fromJsonString(packet.text());
        end = 0;
        byte flag = (byte) (session == null ? 2 : 1);
        link.send(2, 3, ByteBuffer.allocate(9).put(flag).putLong(session == null ? 0 : session.sessionId).array());
        if (session != null) {
            for (int i = 0; i < session.filesInfo.length; i++) {
                file(i).delete();
            }
        }
    }

    private synchronized void data(byte[] payload) throws IOException, InterruptedException {
        if (gate != null) {
            gate.acquire();
        }
        ByteBuffer header = ByteBuffer.wrap(payload, 0, 12);
        if (session == null || header.getLong() != session.sessionId) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(header.getInt()), true)) {
            out.write(payload, 12, payload.length - 12);
        }
    }

    private synchronized void ended(byte[] payload) {
        end = payload[0];
        notifyAll();
    }

    public File file(int index) {
        return new File(folder, new File(session.filesInfo[index].fileName).getName());
    }

    /** Waits up to timeoutMs for the session's end; returns how it ended (0 if it did not). */
    public synchronized int awaitEnd(long timeoutMs) throws InterruptedException {
        long until = System.currentTimeMillis() + timeoutMs;
        while (end == 0 && System.currentTimeMillis() < until) {
            wait(Math.max(1, until - System.currentTimeMillis()));
        }
        return end;
    }

    public String text(int index) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file(index).toPath()), StandardCharsets.UTF_8);
    }
}
