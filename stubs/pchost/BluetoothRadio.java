/*
 * Stand-in for the Bluetooth radio between the phone and the PC peer (hardware that cannot be had here):
 * Robolectric shadows of BluetoothAdapter and BluetoothDevice, registered in src/test/resources/robolectric.properties.
 * The adapter keeps the phone's RFCOMM server sockets by UUID, so that the peer can connect to them. A device's
 * createRfcommSocketToServiceRecord gives each call its own socket (Robolectric's shadow hands out one shared socket)
 * and hands it to the peer listening at that device's address and UUID; with no listener the connect fails.
 * For Bluetooth LE, a peer serves a GATT service at its address (serveGatt): the phone's GATT connection to that
 * device connects and finds it, and what the phone writes to it reaches the peer; a device that serves none never
 * answers, and the connection fails after the stack's timeout. As from the real stack, GATT callbacks come from the
 * radio's own thread after the call that caused them has returned (Robolectric's shadow makes them inside the call).
 */
package pchost;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class BluetoothRadio {
    private static final Map<UUID, BluetoothServerSocket> servers = new ConcurrentHashMap<>();
    private static final Map<String, BlockingQueue<BluetoothSocket>> listeners = new ConcurrentHashMap<>();
    private static final Map<String, GattServer> gattServers = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService stack = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "bluetooth stack");
        thread.setDaemon(true);
        return thread;
    });
    /** How long a GATT connection waits for a device that does not answer before the stack gives up (as Android does). */
    public static long gattConnectTimeoutMs = 30000;

    private static final class GattServer {
        final BluetoothGattService service;
        final Consumer<byte[]> written;

        GattServer(BluetoothGattService service, Consumer<byte[]> written) {
            this.service = service;
            this.written = written;
        }
    }

    private BluetoothRadio() {
    }

    /**
     * Forgets the servers and listeners of earlier tests in this JVM: Robolectric runs no resetter of a shadow that
     * its own providers do not list, and a server left from an earlier test would take the new peer's connection.
     */
    static void forget() {
        servers.clear();
        listeners.clear();
        gattServers.clear();
        gattConnectTimeoutMs = 30000;
    }

    /** From now on the device at address serves service over GATT; what the phone writes to it goes to written. */
    public static void serveGatt(String address, BluetoothGattService service, Consumer<byte[]> written) {
        gattServers.put(address.toUpperCase(), new GattServer(service, written));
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

        @Implementation
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
            Gatt shadow = Shadow.extract(gatt);
            shadow.server = gattServers.get(device.getAddress().toUpperCase());
            if (shadow.server != null) {
                shadow.addDiscoverableService(shadow.server.service);
                stack.execute(() -> shadow.notifyConnection(device.getAddress()));
            } else {
                stack.schedule(() -> {
                    if (!shadow.isClosed()) {
                        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
                    }
                }, gattConnectTimeoutMs, TimeUnit.MILLISECONDS);
            }
            return gatt;
        }

        @Resetter
        public static void reset() {
            ShadowBluetoothDevice.reset();
            listeners.clear();
        }
    }

    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        private GattServer server;

        @Implementation
        protected boolean requestMtu(int mtu) {
            stack.execute(() -> super.requestMtu(mtu));
            return true;
        }

        @Implementation
        protected boolean discoverServices() {
            stack.execute(super::discoverServices);
            return true;
        }

        @Implementation
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            stack.execute(() -> {
                if (server != null && characteristic.getService() == server.service) {
                    server.written.accept(value);
                }
                super.writeCharacteristic(characteristic);
            });
            return true;
        }

        @Implementation
        protected void disconnect() {
            stack.execute(super::disconnect);
        }
    }
}
