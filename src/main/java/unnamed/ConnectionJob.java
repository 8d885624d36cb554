package unnamed;

/**
 * One queued connection request: payload is a MAC address String, or a DeviceAddress when
 * isDevice is set.
 */
public final class ConnectionJob {
    public boolean isDevice = false;
    public Object payload = null;
}
