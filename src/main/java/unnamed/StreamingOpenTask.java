package unnamed;

/** Opens a stream of the file for the direct (UDT) link: the PC streams to this device's P2P socket. */
public final class StreamingOpenTask extends StreamingRequestThread {
    public StreamingOpenTask(String path) {
        super(path, true);
    }
}
