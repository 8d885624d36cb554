package unnamed;

/** Opens a stream of the file through the relay (the UDT link is up but not direct). */
public final class StreamingPlayTask extends StreamingRequestThread {
    public StreamingPlayTask(String path) {
        super(path, false);
    }
}
