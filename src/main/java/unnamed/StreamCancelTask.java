/*
 * Cancels one HTTP/2 stream as a named task. It writes RST_STREAM with ErrorCode.CANCEL for the
 * stream id and removes that id from the connection's active streams.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.internal.http2.ErrorCode;

final public class StreamCancelTask extends NamedMetric {
    public final Http2Connection owner;
    public final int streamId;
    public final List responseHeaders;

    public StreamCancelTask(String name, Http2Connection owner, int streamId, List responseHeaders, boolean responseStreaming) {
        super(name, true);
        this.owner = owner;
        this.streamId = streamId;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public final long computeValue() {
        Object obj = this.owner.headersListener;
        List requestHeaders = this.responseHeaders;
        // Both the connection's headersListener and the stored header list must be non-null, or
        // the task fails before anything is written.
        Objects.requireNonNull(obj);
        Preconditions.checkNotNull(requestHeaders, "responseHeaders");
        // cancel the stream and forget it
        try {
            this.owner.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            // activeStreams is changed under the connection's own lock. If rstStream throws, the
            // IOException jumps past the removal and is ignored.
            synchronized (this.owner) {
                this.owner.activeStreams.remove(this.streamId);
            }
        } catch (IOException e) {
            // ignore
        }
        // -1 is returned in every case.
        return -1L;
    }

}
