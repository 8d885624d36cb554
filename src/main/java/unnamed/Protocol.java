/*
 * Wraps a 16-bit code built from two little-endian bytes, defaulting to 38651. Equality and
 * hashing use only that code. For the bytes {0x01, 0x02} the code is 0x0201, or 513.
 */
package unnamed;

public final class Protocol implements Cloneable {

    public int code;

    public Protocol() {
        code = 38651;
    }

    /**
     * Reads only indices 0 and 1, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public Protocol(byte[] twoBytes) {
        super();

        // 两个字节按小端序组成的值
        int total = (twoBytes[1] << 8 & 0xFF00)
                + (twoBytes[0] & 0xFF);
        code = total;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof Protocol) {
            Protocol pt = (Protocol) obj;
            return code == pt.code;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return code;
    }

}
