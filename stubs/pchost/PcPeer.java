/*
 * Stand-in for the PC side of the link (the PC app is a host program that cannot be had here). It runs beside the
 * app in the same JVM under Robolectric, started by the app's start (AppStart, -Dpcpeer=...) and by the tests, and
 * speaks the app's protocol as the app's code reads it:
 * - Bluetooth (through BluetoothRadio): it connects to the phone's RFCOMM server on the primary UUID and sends its
 *   bind request (the phone's MAC, then its own, each reversed), reads the 7-byte answer (6 address bytes and the
 *   flag: 1 accept, 2 another PC paired, 3 disconnected by the user) and, on accept, takes the phone's connection on
 *   its secondary UUID.
 * - NSD + TCP: it advertises its services to the app's discovery inside the JVM (ShadowNsdManager does no mDNS) and
 *   serves them on real loopback sockets; it sends heartbeats and answers an introduction (14/1) with 14/2, the AES
 *   key it makes sealed with the phone's RSA key.
 * - Bluetooth LE: it advertises "NAME(ID)" to the phone's LE scans and serves the transfer GATT service and
 *   characteristic, whose UUIDs it derives from the same tokens as the phone; what the phone writes there (its bind
 *   code, in JSON) goes to the peer's handler (cloudhost.RelayPcClient uses the code at the relay).
 * Packets carry the 32-byte header (magic, sender MAC reversed, funType, subType, payload length), coded with the
 * same plain transform as the phone's native coder stand-in: each byte XOR 0x5A. The peer records every packet the
 * phone sends and answers only what it is told to send or what a handler computes from the request; later features
 * add their handlers with on(funType, subType, handler).
 */
package pchost;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringDecoder;

public final class PcPeer {
    public static final int MAGIC = 65536;
    /** The NSD service types the phone browses, by its nsdType. */
    public static final Map<String, String> SERVICE_TYPES = Map.of("FileTransfer", "_ltm_filetransfer._tcp", "TextSharing", "_ltm_share._tcp");

    public final String name;
    public final String identifier;
    public final String mac;
    /** Every link the peer has opened or accepted, Bluetooth first once paired. */
    public final List<Link> links = new CopyOnWriteArrayList<>();
    public Link bluetooth;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<>();
    private final Set<Object> told = Collections.newSetFromMap(new IdentityHashMap<>());
    private volatile boolean running = true;

    public interface Handler {
        void handle(Link link, Packet packet) throws Exception;
    }

    public static final class Packet {
        public final int funType;
        public final int subType;
        public final byte[] payload;

        public Packet(int funType, int subType, byte[] payload) {
            this.funType = funType;
            this.subType = subType;
            this.payload = payload;
        }

        public String text() {
            return payload == null ? "" : new String(payload, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return funType + "/" + subType + " (" + (payload == null ? 0 : payload.length) + " bytes)";
        }
    }

    public PcPeer(String name, String identifier, String mac) {
        this.name = name;
        this.identifier = identifier;
        this.mac = mac;
        BluetoothRadio.forget();
        on(14, 1, this::answerIntroduction);
    }

    /** A peer named "PC-PEER(4A11)". */
    public static PcPeer create() {
        return new PcPeer("PC-PEER", "4A11", "24:6E:96:13:5A:F0");
    }

    /** Packets of funType/subType that arrive from now on go to handler (which may answer on the link). */
    public PcPeer on(int funType, int subType, Handler handler) {
        handlers.put(key(funType, subType), handler);
        return this;
    }

    private static int key(int funType, int subType) {
        return (funType & 0xFF) << 8 | (subType & 0xFF);
    }

    /** The same plain transform as the phone's native coder stand-in; coding twice gives the bytes back. */
    public static void code(byte[] data, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            data[i] ^= 0x5A;
        }
    }

    public static byte[] macBytes(String mac) {
        byte[] bytes = new byte[6];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /** Each byte with its two hex digits swapped, as the phone reads the PC's address in a bind request. */
    private static byte[] nibblesSwapped(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) ((bytes[i] & 0x0F) << 4 | (bytes[i] & 0xF0) >>> 4);
        }
        return out;
    }

    private static byte[] reversed(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    // ---- Bluetooth ------------------------------------------------------------------------------------------------

    /**
     * Pairs with the phone as the PC does: the phone's adapter (on, with its address) bonds with this PC, the peer
     * connects to the phone's RFCOMM server and sends its bind request, and on accept waits for the phone's
     * connection on the secondary UUID. Returns the phone's answer flag, 0 when its server never came up.
     */
    public int pair(long timeoutMs) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        if (adapter.getAddress() == null || !BluetoothAdapter.checkBluetoothAddress(adapter.getAddress())) {
            shadowAdapter.setAddress("22:44:66:88:AA:CC");
        }
        BluetoothDevice pc = adapter.getRemoteDevice(mac);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices() == null ? Set.of() : adapter.getBondedDevices());
        bonded.add(pc);
        shadowAdapter.setBondedDevices(bonded);
        BlockingQueue<BluetoothSocket> incoming = BluetoothRadio.listen(mac, BtConstants.BtUuids.secondaryUuid);

        BluetoothServerSocket server = BluetoothRadio.server(BtConstants.BtUuids.primaryUuid, timeoutMs);
        if (server == null) {
            return 0;
        }
        ShadowBluetoothSocket request = Shadow.extract(((org.robolectric.shadows.ShadowBluetoothServerSocket) Shadow.extract(server)).deviceConnected(pc));
        byte[] bind = new byte[12];
        System.arraycopy(reversed(macBytes(adapter.getAddress())), 0, bind, 0, 6);
        System.arraycopy(reversed(nibblesSwapped(macBytes(mac))), 0, bind, 6, 6);
        Link handshake = new Link("rfcomm-bind", request.getOutputStreamSink(), request.getInputStreamFeeder(), true);
        handshake.write(bind);
        byte[] answer = handshake.readFully(7, timeoutMs);
        handshake.writer.submit(() -> {
            request.getInputStreamFeeder().close();
            return null;
        });
        handshake.writer.shutdown();
        int flag = answer[6];
        if (flag == 1) {
            BluetoothSocket socket = incoming.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (socket == null) {
                return -1;
            }
            long end = System.currentTimeMillis() + timeoutMs;
            while (!socket.isConnected() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ShadowBluetoothSocket link = Shadow.extract(socket);
            bluetooth = new Link("rfcomm", link.getOutputStreamSink(), link.getInputStreamFeeder(), true);
            links.add(0, bluetooth);
            bluetooth.start();
        }
        return flag;
    }

    // ---- NSD and TCP --------------------------------------------------------------------------------------------

    /**
     * Advertises this PC for nsdType (FileTransfer or TextSharing) on a loopback port: the phone's browse for its
     * type finds it, its resolve gets 127.0.0.1 and the port, and each phone connection becomes a link.
     */
    public int advertise(String nsdType) throws IOException {
        String type = SERVICE_TYPES.get(nsdType);
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        servers.add(server);
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name + "(" + identifier + ")");
        info.setServiceType(type);
        info.setHost(InetAddress.getLoopbackAddress());
        info.setPort(server.getLocalPort());
        info.setAttribute("platform", "1");
        info.setAttribute("device", "2");
        info.setAttribute("identifier", identifier);
        thread("nsd-responder " + type, () -> respond(info));
        thread("tcp-accept " + type, () -> {
            while (running) {
                Socket socket = server.accept();
                join("tcp " + nsdType, socket.getInputStream(), socket.getOutputStream()).socket = socket;
            }
        });
        return server.getLocalPort();
    }

    /** A packet link over streams that another carrier feeds (the cloud relay's channel: cloudhost.RelayPcClient). */
    public Link join(String label, InputStream in, OutputStream out) {
        Link link = new Link(label, in, out, false);
        links.add(link);
        link.start();
        return link;
    }

    /** Answers the phone's browses and resolves for info, as an mDNS responder would. */
    private void respond(NsdServiceInfo info) throws InterruptedException {
        ShadowNsdManager nsd = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
        while (running) {
            try {
                for (NsdManager.DiscoveryListener listener : new ArrayList<>(nsd.getDiscoveryListeners(info.getServiceType()))) {
                    if (told.add(listener)) {
                        listener.onServiceFound(info);
                    }
                }
            } catch (NullPointerException noBrowseYet) {
                // the shadow has no list until a browse for the type starts
            }
            try {
                for (NsdManager.ResolveListener listener : new ArrayList<>(nsd.getResolveListeners(info))) {
                    if (told.add(listener)) {
                        listener.onServiceResolved(info);
                    }
                }
            } catch (NullPointerException noResolveYet) {
                // likewise for resolves
            }
            Thread.sleep(100);
        }
    }

    // ---- Bluetooth LE -----------------------------------------------------------------------------------------

    /**
     * Advertises this PC over Bluetooth LE as "NAME(ID)": each LE scan of the phone hears it twice a second. With
     * written set it serves the transfer GATT service, and the text the phone writes to its characteristic goes to
     * written (on a thread of its own); with written null it serves none, and the phone's connection never answers.
     */
    public void advertiseBle(Consumer<String> written) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        if (written != null) {
            BluetoothGattService service = new BluetoothGattService(gattUuid(1039676913366289670L), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(gattUuid(1039678927705951494L),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothRadio.serveGatt(mac, service, value -> thread("gatt write", () -> written.accept(new String(value, StandardCharsets.UTF_8))));
        }
        byte[] advertised = (name + "(" + identifier + ")").getBytes(StandardCharsets.UTF_8);
        ByteBuffer record = ByteBuffer.allocate(advertised.length + 2).put((byte) (advertised.length + 1)).put((byte) 0x09).put(advertised);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -50, System.nanoTime());
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        thread("le-advertiser", () -> {
            while (running) {
                for (ScanCallback callback : scanner.getScanCallbacks()) {
                    main.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
                }
                Thread.sleep(500);
            }
        });
    }

    /** A GATT UUID as the phone derives it from its token (GattClientCallback). */
    private static UUID gattUuid(long key) {
        return UUID.nameUUIDFromBytes(StringDecoder.decode(key).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers an introduction: a fresh AES key (32 key and 16 IV bytes) sealed with the phone's RSA public key. */
    private void answerIntroduction(Link link, Packet packet) throws Exception {
        JSONObject request = new JSONObject(packet.text());
        JSONObject response = new JSONObject();
        response.put("status", 1);
        response.put("protocolVersion", request.optInt("protocolVersion", 3));
        if (request.has("publicBlob")) {
            byte[] key = new byte[48];
            new SecureRandom().nextBytes(key);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(request.getString("publicBlob")))));
            response.put("encryptedBlob", Base64.getEncoder().encodeToString(rsa.doFinal(key)));
            link.aesKey = key;
        }
        link.send(14, 2, response.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- Start and stop -----------------------------------------------------------------------------------------

    /**
     * Runs a comma-separated list of peer actions, as the start command gives them (-Dpcpeer=...):
     * bt-on (the phone's user switches Bluetooth on), pair, advertise:TYPE, send:FUNTYPE:SUBTYPE:TEXT (over the
     * first link). Each one waits for the one before.
     */
    public void run(String actions) throws Exception {
        for (String action : actions.split(",")) {
            String[] parts = action.trim().split(":", 4);
            switch (parts[0]) {
                case "bt-on":
                    // The phone's user switches Bluetooth on: the adapter's state broadcast reaches the app.
                    ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(true);
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                            .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
                    break;
                case "pair":
                    log("paired, phone answered " + pair(30000));
                    break;
                case "advertise":
                    log(parts[1] + " advertised on port " + advertise(parts[1]));
                    break;
                case "send":
                    links.get(0).send(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), parts.length > 3 ? parts[3].getBytes(StandardCharsets.UTF_8) : null);
                    break;
                default:
                    log("unknown action " + action);
                    break;
            }
        }
    }

    public void stop() {
        running = false;
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        for (Link link : links) {
            link.close();
        }
    }

    private static void log(String message) {
        System.out.println("[pc-peer] " + message);
    }

    private interface Body {
        void run() throws Exception;
    }

    private void thread(String name, Body body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (Exception e) {
                if (running) {
                    log(name + " ended: " + e);
                }
            }
        }, "pc-peer " + name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * One packet link to the phone. Writes go through one long-lived thread, since Robolectric's Bluetooth streams
     * are pipes that break when their writer thread ends; a Bluetooth read that finds the phone's writer thread gone
     * waits for the next one.
     */
    public final class Link {
        public final String label;
        public final List<Packet> received = new CopyOnWriteArrayList<>();
        public byte[] aesKey;
        private final InputStream in;
        private final OutputStream out;
        private final boolean pipe;
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private Socket socket;
        private volatile boolean open = true;

        Link(String label, InputStream in, OutputStream out, boolean pipe) {
            this.label = label;
            this.in = in;
            this.out = out;
            this.pipe = pipe;
        }

        void start() {
            thread(label + " reader", this::readPackets);
            if (!pipe) {
                thread(label + " heartbeat", () -> {
                    while (open && running) {
                        send(-56, 2, null);
                        Thread.sleep(5000);
                    }
                });
            }
        }

        private void readPackets() throws Exception {
            while (open && running) {
                byte[] header = readFully(32, Long.MAX_VALUE);
                code(header, 0, 32);
                ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int funType = header[10];
                int subType = header[11];
                int length = fields.getInt(12);
                byte[] payload = length > 0 ? readFully(length, Long.MAX_VALUE) : null;
                if (payload != null && funType == 8 && subType == 3) {
                    code(payload, 0, payload.length);
                }
                if (payload != null && aesKey != null && (funType == 2 || funType == 7 || funType == 15)) {
                    payload = aes(Cipher.DECRYPT_MODE, payload);
                }
                Packet packet = new Packet(funType, subType, payload);
                if (funType != -56) {
                    log(label + " got " + packet);
                    received.add(packet);
                    synchronized (this) {
                        notifyAll();
                    }
                }
                Handler handler = handlers.get(key(funType, subType));
                if (handler != null) {
                    handler.handle(this, packet);
                }
            }
        }

        byte[] readFully(int length, long timeoutMs) throws IOException, InterruptedException {
            byte[] buffer = new byte[length];
            int done = 0;
            long end = timeoutMs == Long.MAX_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
            while (done < length) {
                int read;
                try {
                    read = in.read(buffer, done, length - done);
                } catch (IOException e) {
                    // A pipe whose last writer thread ended reports it; the phone writes again from another thread.
                    if (!pipe || !open || System.currentTimeMillis() > end) {
                        throw e;
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (read < 0) {
                    throw new EOFException(label + " closed");
                }
                done += read;
            }
            return buffer;
        }

        void write(byte[] bytes) throws Exception {
            writer.submit(() -> {
                out.write(bytes);
                out.flush();
                return null;
            }).get();
        }

        /** Sends one packet to the phone; over TCP, funType 2, 7 and 15 payloads are sealed with the introduction's key. */
        public void send(int funType, int subType, byte[] payload) throws Exception {
            if (payload != null && !pipe && aesKey != null && (funType == 2 || funType == 7 || funType == 15)) {
                payload = aes(Cipher.ENCRYPT_MODE, payload);
            }
            byte[] header = new byte[32];
            ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(0, MAGIC).putInt(12, payload == null ? 0 : payload.length);
            System.arraycopy(reversed(macBytes(mac)), 0, header, 4, 6);
            header[10] = (byte) funType;
            header[11] = (byte) subType;
            code(header, 0, 32);
            byte[] packet = new byte[32 + (payload == null ? 0 : payload.length)];
            System.arraycopy(header, 0, packet, 0, 32);
            if (payload != null) {
                System.arraycopy(payload, 0, packet, 32, payload.length);
                if (funType == 8) {
                    code(packet, 32, payload.length);
                }
            }
            write(packet);
        }

        /** The first packet of funType/subType the phone sent on this link, waited for up to timeoutMs; null if none. */
        public synchronized Packet await(int funType, int subType, long timeoutMs) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMs;
            while (true) {
                for (Packet packet : received) {
                    if (packet.funType == funType && packet.subType == subType) {
                        return packet;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
        }

        private byte[] aes(int mode, byte[] data) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey, 0, 32, "AES"), new IvParameterSpec(aesKey, 32, 16));
            return cipher.doFinal(data);
        }

        public void close() {
            open = false;
            writer.shutdownNow();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
