package com.teltario.linktomyasus.zenanywhere.RDP.services;

import android.content.Context;

import com.teltario.linktomyasus.zenanywhere.RDP.domain.BookmarkBase;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the remote-desktop engine (FreeRDP, a native library in the real app; no build of it
 * is available here). It keeps the engine's calls and events and draws nothing. An instance talks to
 * the RDP server at its target (the local end of the remote-desktop tunnel) in a plain line protocol
 * that the remote PC stand-in (stubs/relayhost/RemoteDesktop) shares: it signs in with
 * "LOGIN\tuser\tpassword"; the server's "OK" starts the session, anything else fails it. Input goes
 * out as "M x y flags", "K code down" and "U char" lines. The session is lost when either end closes.
 */
public final class LibFreeRDP {

    public interface EventListener {
        void onSessionStarted(long instance);

        void onSessionLost(long instance);

        void onSessionError(long instance);

        void onConnected();

        void onDisconnected();
    }

    public static EventListener listener;

    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, BookmarkBase> targets = new ConcurrentHashMap<>();
    private static final Map<Long, Socket> sockets = new ConcurrentHashMap<>();
    /** Input is queued, as the engine's calls return at once. */
    private static final ExecutorService output = Executors.newSingleThreadExecutor();

    private LibFreeRDP() {
    }

    public static long newInstance(Context context) {
        return NEXT.getAndIncrement();
    }

    public static boolean setConnectionInfo(Context context, long instance, BookmarkBase bookmark) {
        targets.put(instance, bookmark);
        return true;
    }

    public static boolean setConnectionTarget(Context context, long instance, String target) {
        if (target == null) {
            return false;
        }
        BookmarkBase bookmark = new BookmarkBase();
        int colon = target.lastIndexOf(':');
        bookmark.hostname = colon > 0 ? target.substring(0, colon) : target;
        if (colon > 0) {
            bookmark.port = Integer.parseInt(target.substring(colon + 1));
        }
        targets.put(instance, bookmark);
        return true;
    }

    public static boolean connect(final long instance) {
        Socket socket = new Socket();
        try {
            BookmarkBase bookmark = targets.get(instance);
            socket.connect(new InetSocketAddress(bookmark.hostname, bookmark.port), 15000);
            socket.setSoTimeout(15000);
            socket.getOutputStream().write(("LOGIN\t" + bookmark.username + "\t" + bookmark.password + "\n").getBytes(StandardCharsets.UTF_8));
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            if (!"OK".equals(in.readLine())) {
                throw new IOException("the server refused the session");
            }
            socket.setSoTimeout(0);
            sockets.put(instance, socket);
            if (listener != null) {
                listener.onConnected();
                listener.onSessionStarted(instance);
            }
            Thread reader = new Thread(() -> {
                try {
                    while (in.readLine() != null) {
                        // the desktop's updates are not drawn
                    }
                } catch (IOException closed) {
                    // the session is over
                }
                disconnect(instance);
            }, "rdp-engine");
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (Exception e) {
            Logger.logException("LibFreeRDP", "connect failed", e);
            close(socket);
            if (listener != null) {
                listener.onSessionError(instance);
            }
            return false;
        }
    }

    public static boolean disconnect(long instance) {
        Socket socket = sockets.remove(instance);
        if (socket == null) {
            return false;
        }
        close(socket);
        if (listener != null) {
            listener.onDisconnected();
            listener.onSessionLost(instance);
        }
        return true;
    }

    public static boolean isConnected(long instance) {
        Socket socket = sockets.get(instance);
        return socket != null && !socket.isClosed();
    }

    public static boolean sendCursorEvent(long instance, int x, int y, int flags) {
        return send(instance, "M " + x + " " + y + " " + flags);
    }

    public static boolean sendKeyEvent(long instance, int keycode, boolean down) {
        return send(instance, "K " + keycode + " " + (down ? 1 : 0));
    }

    public static boolean sendUnicodeKeyEvent(long instance, int keycode) {
        return send(instance, "U " + keycode);
    }

    private static boolean send(long instance, String line) {
        final Socket socket = sockets.get(instance);
        if (socket == null) {
            return false;
        }
        output.execute(() -> {
            try {
                socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Logger.logException("LibFreeRDP", "send failed", e);
            }
        });
        return true;
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
