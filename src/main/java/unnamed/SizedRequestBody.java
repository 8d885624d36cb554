/*
 * Request body that collects what is written to its output stream in an in-memory segment buffer
 * and sends it as a whole. The expected order is writing, then prepareRequest, which closes the
 * stream and records the buffered size as contentLength, then writeTo; before prepareRequest,
 * contentLength reports -1.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSink;

public final class SizedRequestBody extends StreamRequestBody {
    public final SegmentBuffer buffer = new SegmentBuffer();
    /**
     * -1 marks the length as unknown until prepareRequest stores the buffer size.
     */
    public long contentLength = -1L;

    public SizedRequestBody(long length) {
        this.timeout = IoTimeout.DEFAULT;
        this.expectedContentLength = length;
        this.outputStream = new BodyOutputStream(this, length, this.buffer);
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        SegmentBuffer source = this.buffer;
        // Copies the whole buffer, offset 0 up to its size, into the sink's buffer; the cast
        // requires the sink to be a BufferedSinkImpl.
        source.copyTo(((BufferedSinkImpl) sink).buffer, 0L, source.size);
    }

    /** Replaces chunked transfer with a fixed Content-Length once the whole body is buffered. */
    @Override
    public final HttpRequest prepareRequest(HttpRequest request) throws IOException {
        // A request that already has Content-Length is returned unchanged, and the stream is left
        // open with contentLength still -1.
        if (request.headers.get("Content-Length") != null) {
            return request;
        } else {
            this.outputStream.close();
            this.contentLength = this.buffer.size;
            new LinkedHashMap();
            RequestUrl url = request.url;
            String method = request.method;
            RequestPayload body = request.body;
            Map tagMap = (LinkedHashMap) (request.tags.isEmpty() ? new LinkedHashMap() : kotlin.collections.a.v(request.tags));
            HeaderList.Builder builder = request.headers.newBuilder();
            // With the full body buffered the length is known, so Transfer-Encoding is removed
            // and, for example, 512 buffered bytes become "Content-Length: 512".
            builder.removeAll("Transfer-Encoding");
            String lengthValue = Long.toString(this.buffer.size);
            Preconditions.checkNotNull(lengthValue, "value");
            builder.set("Content-Length", lengthValue);
            // The rebuilt request needs a URL; a null one throws IllegalStateException after the
            // stream is already closed.
            if (url == null) {
                throw new IllegalStateException("url == null".toString());
            } else {
                HeaderList headers = builder.build();
                byte[] bytes = HttpUtil.EMPTY_BYTES;
                Map tags = tagMap.isEmpty() ? kotlin.collections.a.o() : Collections
                        .unmodifiableMap(
                                new LinkedHashMap(tagMap)
                        );
                return new HttpRequest(url, method, headers, body, tags);
            }
        }
    }

    @Override
    public final long contentLength() throws IOException {
        return this.contentLength;
    }
}
