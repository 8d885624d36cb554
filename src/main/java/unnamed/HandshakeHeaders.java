/*
 * Keeps WebSocket handshake headers in a case-insensitive TreeMap held in the Object field
 * headers, which every method casts back to a TreeMap.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import org.java_websocket.handshake.HandshakeBuilder;

public class HandshakeHeaders implements HandshakeBuilder {
    public Object headers;
    public Object content;

    public HandshakeHeaders() {
        this.headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * A name equal to an existing one, ignoring case, replaces that header's value, and the key
     * keeps its first spelling.
     */
    public final void addHeader(String name, String value) {
        ((TreeMap)this.headers).put(name, value);
    }

    /**
     * Names come back in case-insensitive sorted order, and the iterator can't remove them.
     */
    @Override
    public final Iterator b() {
        return Collections.unmodifiableSet(((TreeMap)this.headers).keySet()).iterator();
    }

    @Override
    public final boolean e(String name) {
        return ((TreeMap)this.headers).containsKey(name);
    }

    /**
     * An absent header yields an empty string, never null.
     */
    @Override
    public final String f(String name) {
        name = (String)((TreeMap)this.headers).get(name);
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * content must hold a byte array or null, or the cast throws.
     */
    @Override
    public final byte[] d() {
        return (byte[])this.content;
    }
}
