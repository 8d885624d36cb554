package unnamed;

/** Tells the ProArt cloud that binding starts. */
public final class NotifyStartBindingThread extends ProArtRequestThread {
    public NotifyStartBindingThread() {
        super(ProArtManager.CMD_NOTIFY_START_BINDING);
    }
}
