/*
 * Holds a final handler and a connection set after construction.
 */
package unnamed;

public final class ConnectionHolder {
    public final PacketHandler handler;
    public ConnectionState connection;

    public ConnectionHolder(PacketHandler handler) {
        this.handler = handler;
    }
}
