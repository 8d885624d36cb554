/*
 * Server handshake whose interface method c() returns the public resourceDescriptor field, which
 * stays null until assigned.
 */
package unnamed;

import org.java_websocket.handshake.ServerHandshakeBuilder;

public final class HandshakeRequest extends HandshakeHeaders implements ServerHandshakeBuilder {
    public String resourceDescriptor;

    @Override
    public final String c() {
        return this.resourceDescriptor;
    }
}
