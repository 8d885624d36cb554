package unnamed;

/** Sends a test message through the ProArt cloud. */
public final class SendMessageThread extends ProArtRequestThread {
    public SendMessageThread() {
        super(ProArtManager.CMD_SEND_MESSAGE);
    }
}
