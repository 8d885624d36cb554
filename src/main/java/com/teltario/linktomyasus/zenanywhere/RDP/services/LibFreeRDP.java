package com.teltario.linktomyasus.zenanywhere.RDP.services;

import android.content.Context;

import com.teltario.linktomyasus.zenanywhere.RDP.domain.BookmarkBase;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the FreeRDP engine (a native library in the real app; no build of it is available
 * here). It keeps the engine's calls and events: an instance is a TCP connection to the RDP
 * server (normally the local end of the remote-desktop tunnel); connect opens it and reports the
 * session started or failed, disconnect closes it and reports the session lost. It draws nothing.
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
    private static final Map<Long, String> targets = new ConcurrentHashMap<>();
    private static final Map<Long, Socket> sockets = new ConcurrentHashMap<>();

    private LibFreeRDP() {
    }

    public static long newInstance(Context context) {
        return NEXT.getAndIncrement();
    }

    public static boolean setConnectionInfo(Context context, long instance, BookmarkBase bookmark) {
        targets.put(instance, bookmark.hostname + ":" + bookmark.port);
        return true;
    }

    public static boolean setConnectionTarget(Context context, long instance, String target) {
        if (target == null) {
            return false;
        }
        targets.put(instance, target);
        return true;
    }

    public static boolean connect(long instance) {
        String target = targets.get(instance);
        try {
            if (target == null) {
                throw new IllegalStateException("no target");
            }
            int colon = target.lastIndexOf(':');
            String host = colon > 0 ? target.substring(0, colon) : target;
            int port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : 3389;
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 15000);
            sockets.put(instance, socket);
            if (listener != null) {
                listener.onConnected();
                listener.onSessionStarted(instance);
            }
            return true;
        } catch (Exception e) {
            Logger.logException("LibFreeRDP", "connect failed", e);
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
        try {
            socket.close();
        } catch (Exception ignored) {
            // closing anyway
        }
        if (listener != null) {
            listener.onDisconnected();
            listener.onSessionLost(instance);
        }
        return true;
    }

    public static boolean isConnected(long instance) {
        Socket socket = sockets.get(instance);
        return socket != null && socket.isConnected() && !socket.isClosed();
    }
}
