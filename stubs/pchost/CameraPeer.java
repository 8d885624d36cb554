/*
 * Stand-in for the PC's shared-camera client (part of the PC app, a host program that cannot be had here), beside
 * PcPeer. It finds the phone's advertised SharedCam service as the PC's mDNS browse would (Robolectric's NsdManager
 * keeps the phone's registration inside the JVM), connects to it over loopback TCP and introduces itself (14/1 with
 * its RSA public key); the phone's 14/2 answer carries the session's AES key sealed with that key, which the link then
 * uses for the camera's funType 15. The PC asks for the camera with 15/1, whose JSON carries two ints, the Wi-Fi
 * bandwidth level and the PC's file-transfer port, under the names the phone reads them by.
 */
package pchost;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import unnamed.NsdTransferManager;
import unnamed.StringDecoder;

public final class CameraPeer {
    private CameraPeer() {
    }

    /** The port of the phone's service of serviceType, waited for up to timeoutMs; 0 when it is not advertised. */
    public static int findPhone(String serviceType, long timeoutMs) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo query = new NsdServiceInfo();
        query.setServiceName(NsdTransferManager.getDeviceDisplayName(context));
        query.setServiceType(serviceType);
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            NsdManager.RegistrationListener listener = nsd.getRegistrationListener(query);
            if (listener != null) {
                return nsd.getRegisteredServiceInfo(listener).getPort();
            }
            Thread.sleep(50);
        }
        return 0;
    }

    /**
     * Connects peer to the phone's SharedCam service and sends its introduction; the link takes the session key from
     * the phone's acceptance (14/2) when it comes.
     */
    public static PcPeer.Link connect(PcPeer peer, long timeoutMs) throws Exception {
        int port = findPhone(NsdTransferManager.SHARED_CAM_SERVICE_TYPE, timeoutMs);
        if (port == 0) {
            throw new IllegalStateException("the phone advertises no SharedCam service");
        }
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        PcPeer.Link link = peer.new Link("tcp SharedCam", socket.getInputStream(), socket.getOutputStream(), false);
        peer.links.add(link);
        peer.on(14, 2, (from, packet) -> {
            JSONObject answer = new JSONObject(packet.text());
            if (answer.has("encryptedBlob")) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                from.aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(answer.getString("encryptedBlob")));
            }
        });
        link.start();
        JSONObject intro = new JSONObject();
        intro.put("identifier", peer.name + "(" + peer.identifier + ")");
        intro.put("device", 2);
        intro.put("platform", 1);
        intro.put("protocolVersion", 3);
        intro.put("publicBlob", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        link.send(14, 1, intro.toString().getBytes(StandardCharsets.UTF_8));
        return link;
    }

    /** The PC's camera request (15/1): its Wi-Fi bandwidth level and the port its file receiver listens on. */
    public static void requestCamera(PcPeer.Link link, int bandwidthLevel, int fileTransferPort) throws Exception {
        JSONObject request = new JSONObject();
        request.put(StringDecoder.decode(1039563934251568390L), bandwidthLevel);
        request.put(StringDecoder.decode(1039563844057255174L), fileTransferPort);
        link.send(15, 1, request.toString().getBytes(StandardCharsets.UTF_8));
    }
}
