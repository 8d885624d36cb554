/*
 * Abstract response body exposing a content length and a buffered source; closing it quietly
 * closes whatever source() returns.
 */
package unnamed;

import java.io.Closeable;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public abstract class ResponseContent implements Closeable {
    public abstract long contentLength();

    @NotNull
    public abstract BufferedSource source();

    @Override
    public final void close() {
        IoUtils.closeQuietly(source());
    }
}
