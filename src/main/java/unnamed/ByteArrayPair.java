/*
 * Pairs a key byte array with an IV byte array, storing both references without copying.
 */
package unnamed;

public final class ByteArrayPair {
    public final byte[] keyBytes;
    public final byte[] ivBytes;

    public ByteArrayPair(byte[] keyBytes, byte[] ivBytes) {
        this.keyBytes = keyBytes;
        this.ivBytes = ivBytes;
    }
}
