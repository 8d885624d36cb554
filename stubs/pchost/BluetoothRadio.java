/*
 * Stand-in for the Bluetooth radio between the phone and the PC peer (hardware that cannot be had here):
 * Robolectric shadows of BluetoothAdapter and BluetoothDevice, registered in src/test/resources/robolectric.properties.
 * The adapter keeps the phone's RFCOMM server sockets by UUID, so that the peer can connect to them. A device's
 * createRfcommSocketToServiceRecord gives each call its own socket (Robolectric's shadow hands out one shared socket)
 * and hands it to the peer listening at that device's address and UUID; with no listener the connect fails.
 */
package pchost;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class BluetoothRadio {
    private static final Map<UUID, BluetoothServerSocket> servers = new ConcurrentHashMap<>();
    private static final Map<String, BlockingQueue<BluetoothSocket>> listeners = new ConcurrentHashMap<>();

    private BluetoothRadio() {
    }

    /**
     * Forgets the servers and listeners of earlier tests in this JVM: Robolectric runs no resetter of a shadow that
     * its own providers do not list, and a server left from an earlier test would take the new peer's connection.
     */
    static void forget() {
        servers.clear();
        listeners.clear();
    }

    /** The phone's RFCOMM server socket on uuid, waited for up to timeoutMs; null when none comes up. */
    public static BluetoothServerSocket server(UUID uuid, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        BluetoothServerSocket socket;
        while ((socket = servers.get(uuid)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return socket;
    }

    /** From now on the phone's connections to address and uuid arrive in the returned queue. */
    public static BlockingQueue<BluetoothSocket> listen(String address, UUID uuid) {
        return listeners.computeIfAbsent(address.toUpperCase() + "/" + uuid, k -> new LinkedBlockingQueue<>());
    }

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            BluetoothServerSocket socket = super.listenUsingRfcommWithServiceRecord(name, uuid);
            servers.put(uuid, socket);
            return socket;
        }

        @Resetter
        public static void reset() {
            ShadowBluetoothAdapter.reset();
            servers.clear();
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            BlockingQueue<BluetoothSocket> queue = listeners.get(device.getAddress().toUpperCase() + "/" + uuid);
            if (queue == null) {
                ((ShadowBluetoothSocket) Shadow.extract(socket)).setConnectException(new IOException("no RFCOMM service " + uuid));
            } else {
                queue.add(socket);
            }
            return socket;
        }

        @Resetter
        public static void reset() {
            ShadowBluetoothDevice.reset();
            listeners.clear();
        }
    }
}
