/*
 * Turns one STUN attribute into bytes: getBytes writes the type code and the value length as
 * big-endian shorts, then the value, with zero bytes after it as padding.
 */
package com.teltario.linktomyasus.stunClient.attribute;

import java.nio.ByteBuffer;

/**
 * One STUN attribute: 2-byte type, 2-byte value length, the value padded to 4 bytes.
 */
public class MessageAttribute implements MessageAttributeInterface {
    public final MessageAttributeType type;
    public final byte[] value;

    public MessageAttribute(MessageAttributeType type, byte[] value) {
        this.type = type;
        this.value = value == null ? new byte[0] : value;
    }

    public byte[] getBytes() {
        // Rounds the length up to a multiple of 4: a 5-byte value gives 8, so the buffer is 12
        // bytes and its last 3 bytes stay zero.
        int padded = (value.length + 3) / 4 * 4;
        ByteBuffer buffer = ByteBuffer.allocate(4 + padded);
        buffer.putShort((short) type.code);
        buffer.putShort((short) value.length);
        buffer.put(value);
        return buffer.array();
    }
}
