/*
 * An ExoPlayer decoder input buffer that also carries a timestampUs field. In normal replacement
 * mode, its data buffer is reallocated on the heap when more space is needed.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public class SampleInputBuffer extends DecoderInputBuffer {
	

  public long timestampUs;

  public SampleInputBuffer() {
    super(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
  }

}
