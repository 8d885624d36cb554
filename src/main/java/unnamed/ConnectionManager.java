package unnamed;

/** Holds the connection settings of the remote-desktop sessions. */
public final class ConnectionManager {
    public final ConnectionConfig config;

    public ConnectionManager(ConnectionConfig config) {
        this.config = config;
    }
}
