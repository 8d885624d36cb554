/*
 * Request body whose bytes are written into a pipe through an output stream and drained into the
 * HTTP sink as the request is sent. Being an UnrepeatableRequestBody, it is not replayed when the
 * request is retried.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http.UnrepeatableRequestBody;

import okio.BufferedSink;

public final class StreamingRequestBody extends OutputStreamBody implements UnrepeatableRequestBody{
    public final StreamPipe pipe = new StreamPipe();

    public StreamingRequestBody(long contentLength){
        super();
        BufferedSink bufferedSink = Util.buffer(this.pipe.sink);
        super.sink = ((BufferingSink) bufferedSink).delegate();
        super.contentLength = contentLength;
        super.position = new BodyOutputStream(this, contentLength, bufferedSink);
    }

    @Override // OutputStreamBody
    public final void writeTo(BufferedSink bufferedSink) throws IOException{
        DataBuffer buffer = new DataBuffer();
        // Copies up to 8192 bytes per read until the pipe's source returns -1 for end of stream.
        while(this.pipe.source.read(buffer, 8192L) != -1L){
            ((BufferingSink) bufferedSink).write(buffer, buffer.size);
        }
    }
}
