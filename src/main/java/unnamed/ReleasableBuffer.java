/*
 * An output buffer that, when released, returns itself through releaseOutputBuffer to the owner it
 * was constructed with.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.OutputBuffer;

public final class ReleasableBuffer extends BaseOutputBuffer {

	public final OutputBuffer.Owner<BaseOutputBuffer> owner;

	public ReleasableBuffer(OutputBuffer.Owner<BaseOutputBuffer> owner) {
		this.owner = owner;
	}

	@Override
	public final void release() {
		owner.releaseOutputBuffer(this);
	}
}
