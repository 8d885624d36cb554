/*
 * Runs a connection listener's onStream for a new HTTP/2 stream as a named task. If the listener
 * throws IOException, the failure is logged through the platform logger and the stream is closed
 * with PROTOCOL_ERROR.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class Http2ListenerTask extends NamedMetric
{
    public final Http2Connection connection;
    public final Http2Stream stream;
    
    public Http2ListenerTask(final String s, final Http2Connection connection, final Http2Stream stream) {
        super(s, true);
        this.connection = connection;
        this.stream = stream;
    }
    
    @Override
    public final long computeValue() {
        try {
            this.connection.listener.onStream(this.stream);
            // Every path through computeValue returns -1.
            return -1L;
        }
        catch (IOException ex) {
            final Platform.Companion companion = Platform.Companion;
            // Passes level 4 to Platform.log, together with the exception and the connection name.
            Platform.platform.log(Preconditions.stringPlus("Http2Connection.Listener failure for ", this.connection.connectionName), 4, ex);
            try {
                this.stream.close(ErrorCode.PROTOCOL_ERROR, ex);
                return -1L;
            }
            catch (IOException ignored) {
                return -1L;
            }
        }
    }
}
