/*
 * Adapts a given length and an already open BufferedSource into a ResponseBody. Both getters hand
 * back the constructor values unchanged, so the body reads from the very source object the caller
 * supplied.
 */
package unnamed;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class SourceResponseBody extends ResponseBody {

  public final long contentLength;
  @org.jetbrains.annotations.NotNull
  public final BufferedSource source;

  public SourceResponseBody(long contentLength , @org.jetbrains.annotations.NotNull BufferedSource source) {
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override public long contentLength() {
    return this.contentLength;
  }

  @org.jetbrains.annotations.NotNull
  @Override public BufferedSource source() {
    return this.source;
  }
}
