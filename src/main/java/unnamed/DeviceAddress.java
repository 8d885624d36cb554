/*
 * Holds a device name, a type tag and two six-byte address halves cut from a raw byte array. From
 * these it builds a colon-separated display string, a seven-byte packet and a support flag. The
 * constructor sets the halves and the type. getPacketBytes also reads the public flags field,
 * which nothing here assigns, so callers must set it first.
 */
package unnamed;

import java.util.Arrays;

public final class DeviceAddress {
    public byte flags;
    public String name;
    public byte[] addressHead;
    public byte[] addressTail;
    public String type;
    public long timestamp;

    public final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    static {
        StringDecoder.decode(1039619859020729606L);
    }

    public DeviceAddress(String name, byte[] addr, int len) {
        // This default type is kept unless the input is exactly 13 bytes long.
        this.type = StringDecoder.decode(1039620610640006406L);
        this.name = name;
        // Both branches split the input the same way: bytes 0 to 5 become the head and bytes 6 to
        // 11 the tail, each passed through ByteUtil.reverse. Only a 13-byte input also takes its
        // type from the high nibble of byte 12.
        if (len == 13) {
            // The byte is masked so it does not sign-extend, so for example 0x9A gives "9a" and
            // the type becomes "9".
            this.type = Integer.toHexString(addr[12] & 0xFF).substring(0, 1);
            this.addressTail = Arrays.copyOfRange(addr, 6, 12);
            this.addressHead = Arrays.copyOfRange(addr, 0, 6);
            this.addressTail = ByteUtil.reverse(this.addressTail);
            this.addressHead = ByteUtil.reverse(this.addressHead);
        } else {
            this.addressTail = Arrays.copyOfRange(addr, 6, 12);
            this.addressHead = Arrays.copyOfRange(addr, 0, 6);
            this.addressTail = ByteUtil.reverse(this.addressTail);
            this.addressHead = ByteUtil.reverse(this.addressHead);
        }
    }

    /**
     * Formats only the tail half; the head half is the one that goes into packets.
     */
    public final String getDisplayAddress() {
        return this.toColonHex(addressTail);
    }

    // Colon-separated hex pairs, each written low nibble first.
    public final String toColonHex(byte[] bytes) {
        // Sized for six bytes: 6*2+5 = 17 characters, which is six pairs and five colons.
        char[] result = new char[bytes.length * 2 + 5];
        int index = 0;
        for (int i = 0; i < bytes.length; ++i, index += 3) {
            int decoded = bytes[i] & 0xFF;
            // Nibbles are swapped, so 0xAB is written as "BA".
            result[index + 1] = hexDigits[decoded >>> 4];
            result[index + 0] = hexDigits[decoded & 0x0F];

            if (i < bytes.length - 1) {
                result[index + 2] = ':';
            }
        }
        return new String(result);
    }

    /**
     * If the copy throws, for example when the head holds fewer than six bytes, the error is
     * logged and the array is still returned with its seventh byte left zero.
     */
    public final byte[] getPacketBytes() {
        Logger.log(StringDecoder.decode(1039620421661445382L), StringDecoder.decode(1039620344352034054L));
        byte[] packetBytes = new byte[7];
        try {
            System.arraycopy(this.addressHead, 0, packetBytes, 0, 6);
            packetBytes[6] = this.flags;
            Logger.log(StringDecoder.decode(1039620262747655430L), StringDecoder.decode(1039620185438244102L) + ByteUtil.toHexString(packetBytes));
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039620056589225222L), StringDecoder.decode(1039619979279813894L), e);
        }
        return packetBytes;
    }

    public final boolean isSupported() {
        Logger.log(StringDecoder.decode(1039620606345039110L), StringDecoder.decode(1039620529035627782L) + this.type);
        String type = this.type;
        int match;
        if (type.equals(StringDecoder.decode(1039620430251379974L))) {
            match = 1;
        } else if (type.equals(StringDecoder.decode(1039620438841314566L))) {
            match = 0;
        } else {
            match = -1;
        }
        // Returns true for every type except one equal to the first constant, including the second
        // constant and any other value.
        return match != 1;
    }

}
