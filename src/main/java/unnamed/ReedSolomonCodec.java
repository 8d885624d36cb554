/*
 * Repairs a block of codewords in place. It copies the block, or only its odd or even positions
 * for an interleaved half, into an int array, passes it with the matching ECC count to the
 * decoder, and copies the data positions back from that array. A ReedSolomonException from the
 * decoder is rethrown as a ChecksumException.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class ReedSolomonCodec {
    public final mw0 decoder;

    public ReedSolomonCodec() {
        this.decoder = new mw0(GaloisFields.codewordField);
    }

    public final void correctErrors(final byte[] received, final int dataStartIndex, final int dataBlockSize, final int eccCodewords, final int interleavedBlocks) throws ChecksumException {
        final int sizeInCodewords = dataBlockSize + eccCodewords;
        // interleavedBlocks 0 takes every codeword; 1 takes even positions and 2 odd ones. With 10
        // data and 6 ECC codewords and value 2, positions 1,3,…,15 give 8 values and 3 ECC
        // codewords.
        final int codewordIncrement = (interleavedBlocks == 0) ? 1 : 2;
        final int[] received2 = new int[sizeInCodewords / codewordIncrement];
        for (int i = 0, j = 0; i < sizeInCodewords; ++i) {
            if (interleavedBlocks == 0 || i % 2 == interleavedBlocks - 1) {
                received2[j] = (received[i + dataStartIndex] & 0xFF);
                ++j;
            }
        }
        try {
            this.decoder.a(received2, eccCodewords / codewordIncrement);
        } catch (ReedSolomonException ex) {
            throw ChecksumException.getChecksumInstance();
        }

        // Only data positions are written back; k/codewordIncrement maps position k to its slot in
        // the compact array.
        for (int k = 0; k < dataBlockSize; ++k) {
            if (interleavedBlocks == 0 || k % 2 == interleavedBlocks - 1) {
                received[k + dataStartIndex] = (byte)received2[k / codewordIncrement];
            }
        }
    }
}
