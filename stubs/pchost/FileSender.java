/*
 * Stand-in for the PC's file sending (part of the PC-peer stand-in, see PcPeer): it finds the phone's NSD service
 * (the phone registers it with NsdManager, whose Robolectric shadow keeps it inside the JVM), connects over
 * loopback TCP, introduces itself with 14/1 carrying its RSA public key and the number of files, takes the
 * phone's 14/2 answer (1 accepted, 2 busy, 3 refused) with the AES key sealed for it, and then sends the files as
 * the app's engine reads them: 2/1 the session JSON, 2/2 data (8-byte session id, 4-byte file index, bytes).
 * Over the cloud relay (a link of cloudhost.RelayPcClient) it introduces itself by the bind code the phone showed.
 */
package pchost;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.Uri;

import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

public final class FileSender {
    public final PcPeer peer;
    public PcPeer.Link link;
    public FileTransferSessionInfo session;

    public FileSender(PcPeer peer) {
        this.peer = peer;
    }

    /** The service of nsdType the phone has registered, as an mDNS browse would find it; null if none. */
    public static NsdServiceInfo find(String nsdType) throws Exception {
        Field field = ShadowNsdManager.class.getDeclaredField("registeredListeners");
        field.setAccessible(true);
        String type = PcPeer.SERVICE_TYPES.get(nsdType);
        for (NsdServiceInfo info : ((Map<NsdManager.RegistrationListener, NsdServiceInfo>) field.get(null)).values()) {
            if (info.getServiceType() != null && info.getServiceType().startsWith(type)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Connects to the phone's service of nsdType and asks to send numOfFiles files; returns the phone's answer
     * status (1 accepted, 2 busy, 3 refused; 0 when none came within timeoutMs).
     */
    public int introduce(String nsdType, int numOfFiles, long timeoutMs) throws Exception {
        NsdServiceInfo service = find(nsdType);
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), service.getPort());
        return introduce(peer.new Link("tcp phone " + nsdType, socket.getInputStream(), socket.getOutputStream(), false), numOfFiles, null, timeoutMs);
    }

    /**
     * Asks over link (a new one, or one already running) to send numOfFiles files. With code, the bind code the phone
     * showed and the PC used at the relay, it asks to be let in by that code (directly mode 4): the phone answers 14/3
     * with an RSA key, and the PC proves the code with 14/3, the code sealed with that key. Returns as above.
     */
    public int introduce(PcPeer.Link link, int numOfFiles, String code, long timeoutMs) throws Exception {
        this.link = link;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        JSONObject request = new JSONObject().put("identifier", peer.name + "(" + peer.identifier + ")").put("platform", 1)
                .put("version", 10).put("protocolVersion", 3).put("device", 2).put("numOfFiles", numOfFiles)
                .put("publicBlob", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        if (code != null) {
            request.put("directlyMode", 4);
        }
        link.send(14, 1, request.toString().getBytes(StandardCharsets.UTF_8));
        // The introduction goes first, as the PC sends it; heartbeats follow on a new link.
        if (!peer.links.contains(link)) {
            peer.links.add(link);
            link.start();
        }
        PcPeer.Packet key = code == null ? null : link.await(14, 3, timeoutMs);
        if (key != null) {
            Cipher seal = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            seal.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(new JSONObject(key.text()).getString("key")))));
            String sealed = Base64.getEncoder().encodeToString(seal.doFinal(code.getBytes(StandardCharsets.UTF_8)));
            link.send(14, 3, new JSONObject().put("data", sealed).toString().getBytes(StandardCharsets.UTF_8));
        }
        PcPeer.Packet answer = link.await(14, 2, timeoutMs);
        if (answer == null) {
            return 0;
        }
        JSONObject response = new JSONObject(answer.text());
        if (response.optString("encryptedBlob").length() > 0) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            link.aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(response.getString("encryptedBlob")));
        }
        return response.getInt("status");
    }

    /** Offers the files as one session and streams them in chunks of chunk bytes. */
    public void send(int chunk, File... files) throws Exception {
        session = new FileTransferSessionInfo();
        session.sessionId = System.currentTimeMillis();
        session.numOfFiles = files.length;
        session.uploadPath = "";
        session.filesInfo = new FileTransferInfo[files.length];
        for (int i = 0; i < files.length; i++) {
            FileTransferInfo info = new FileTransferInfo();
            info.index = i;
            info.fileId = i;
            info.fileName = files[i].getName();
            info.fileSize = files[i].length();
            info.setUri(Uri.fromFile(files[i]));
            session.filesInfo[i] = info;
        }
        link.send(2, 1, FileTransferSessionInfo.getJsonString(session).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files.length; i++) {
            byte[] bytes = Files.readAllBytes(files[i].toPath());
            for (int offset = 0; offset < bytes.length; offset += chunk) {
                int length = Math.min(chunk, bytes.length - offset);
                link.send(2, 2, ByteBuffer.allocate(12 + length).putLong(session.sessionId).putInt(i).put(bytes, offset, length).array());
            }
        }
    }
}
