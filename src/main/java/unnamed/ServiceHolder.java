/*
 * Holds one SessionManager and one ChannelManager, both created in the constructor, plus a fixed
 * supportedVersions table.
 */
package unnamed;

public final class ServiceHolder {
    public final SessionManager sessionManager;
    public final ChannelManager channelManager ;

    public final static int[] supportedVersions = {1, 1, 2};

    public ServiceHolder() {
        this.sessionManager = new SessionManager();
        this.channelManager = new ChannelManager();
    }
}
