/*
 * Opens a listening UDT socket on a free loopback port and accepts on a background thread while
 * the test thread connects a client. It then checks the accepted socket's state and peer name,
 * sends 50,000 bytes and reads them back in pieces. The calls follow a fixed order: startup before
 * any socket, and the sockets closed before cleanup.
 */
package com.teltario.linktomyasus.zenanywhere.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Two UDT sockets of the app's glue exchange bytes on loopback, called as the app calls them. It runs in
 * Robolectric's class loader, as the app's screens do: a JVM loads a native library in one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class UdtManagerTest {

    @Test
    public void socketsExchangeBytesOnLoopback() throws Exception {
        UdtManager udt = UdtManager.instance;
        int port;
        // Binding port 0 lets the OS pick a free UDP port. The probe is closed right away so the
        // UDT socket can bind that port.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        udt.startup();
        int listening = udt.socket("127.0.0.1", String.valueOf(port));
        assertTrue(listening >= 0);
        udt.listen(listening, 1);
        // accept blocks until a client connects, so it runs on the common pool while the test
        // thread calls connect.
        CompletableFuture<Integer> accepted = CompletableFuture.supplyAsync(() -> udt.accept(listening));
        int client = udt.socket("0", "0");
        assertTrue(udt.connect(client, "127.0.0.1", port) >= 0);
        int server = accepted.get(10, TimeUnit.SECONDS);
        assertEquals(UdtManager.UDTSTATUS.CONNECTED.getNumericType(), udt.socketState(server));
        assertTrue(udt.getpeername(server).startsWith("127.0.0.1:"));

        // The last byte differs from the rest, so a short read or a wrong offset shows up in the
        // comparison.
        byte[] sent = new byte[50000];
        Arrays.fill(sent, (byte) 7);
        sent[sent.length - 1] = 9;
        assertEquals(sent.length, udt.send(client, sent, sent.length, 0));
        // recv2 writes at offset 2 + total and asks for at most 10240 bytes per call. For 50,000
        // bytes that takes at least five calls: 4 × 10240 = 40960, then 9040.
        byte[] received = new byte[sent.length + 2];
        int total = 0;
        while (total < sent.length) {
            int n = udt.recv2(server, received, 2 + total, Math.min(10240, sent.length - total), 0);
            assertTrue(n > 0);
            total += n;
        }
        // The two leading bytes of the buffer are skipped, so the test also checks that recv2
        // writes at the offset it is given.
        assertArrayEquals(sent, Arrays.copyOfRange(received, 2, received.length));

        udt.close(client);
        // Once the client is closed, a read on the server side returns -1.
        assertEquals(-1, udt.recv2(server, received, 0, 1, 0));
        udt.close(server);
        udt.close(listening);
        udt.cleanup();
    }
}
