/*
 * Holds the resource descriptor of a WebSocket client handshake, which is "*" until a caller
 * assigns the public field.
 */
package unnamed;

import org.java_websocket.handshake.ClientHandshakeBuilder;

public final class ClientHandshakeBuilderImpl extends HandshakeHeaders implements ClientHandshakeBuilder {
    public String resourceDescriptor = "*";

    @Override
    public final String getResourceDescriptor() {
        return resourceDescriptor;
    }
}
