/*
 * Holds a STUN message header: a message type, a 16-byte transaction ID and a map of attributes
 * keyed by attribute type, and turns them into wire bytes. A caller sets the type, fills or
 * randomizes the transaction ID, puts attributes into the map, then calls toBytes.
 * isSameTransactionId matches a reply to its request. The TreeMap orders attributes by their enum
 * key, so toBytes writes them in that order whatever order they were added in. All fields are
 * public and mutable, so toBytes encodes whatever state callers left.
 */
package com.teltario.linktomyasus.stunClient.header;

import com.teltario.linktomyasus.stunClient.attribute.MessageAttribute;
import com.teltario.linktomyasus.stunClient.attribute.MessageAttributeInterface;
import com.teltario.linktomyasus.stunClient.util.UtilityException;

import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ConversionUtils;

public final class StunMessageHeader implements MessageHeaderInterface
{
    public static final Logger LOG;
    
    public MessageHeaderType type;
    /**
     * Both constructors allocate 16 zero bytes here. toBytes copies exactly 16 bytes into header
     * offsets 4 through 19, so a shorter array assigned later makes that copy throw.
     */
    public byte[] transactionId;
    /**
     * Keyed by attribute type, so adding a second attribute of the same type replaces the first
     * and at most one of each type is serialized.
     */
    public TreeMap<MessageAttributeInterface.MessageAttributeType, MessageAttribute> attributes;
    
    static
    {
        LOG = LoggerFactory.getLogger(StunMessageHeader.class);
    }
    
    /**
     * The type stays null until assigned, and the transaction ID stays all zero until
     * randomizeTransactionId fills it.
     */
    public StunMessageHeader()
    {
        this.transactionId = new byte[16];
        this.attributes = new TreeMap<>();
    }
    
    public StunMessageHeader(final MessageHeaderType type)
    {
        this.transactionId = new byte[16];
        this.attributes = new TreeMap<>();
        this.type = type;
    }
    
    /**
     * Compares the other header's transaction ID byte by byte with this one's. An ID whose length
     * is not 16 gives false rather than an index error. A null argument or a null ID throws
     * NullPointerException.
     */
    public final boolean isSameTransactionId(final StunMessageHeader stunMessageHeader) {
        final byte[] transactionId = stunMessageHeader.transactionId;
        final byte[] copy = new byte[transactionId.length];
        System.arraycopy(transactionId, 0, copy, 0, transactionId.length);
        // This length check guards the fixed indices 0 to 15 used below.
        if (copy.length != 16) {
            return false;
        }
        return copy[0] == this.transactionId[0] && copy[1] == this.transactionId[1] && copy[2] == this.transactionId[2] && copy[3] == this.transactionId[3] && copy[4] == this.transactionId[4] && copy[5] == this.transactionId[5] && copy[6] == this.transactionId[6] && copy[7] == this.transactionId[7] && copy[8] == this.transactionId[8] && copy[9] == this.transactionId[9] && copy[10] == this.transactionId[10] && copy[11] == this.transactionId[11] && copy[12] == this.transactionId[12] && copy[13] == this.transactionId[13] && copy[14] == this.transactionId[14] && copy[15] == this.transactionId[15];
    }
    
    /**
     * Fills the ID as eight 2-byte slots. Each slot takes the first two bytes that
     * ConversionUtils.toBytes returns for a value in 0 to 65535; for example, a random 0.5 times
     * 65536 gives 32768.
     */
    public final void randomizeTransactionId() throws UtilityException {
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 0, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 2, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 4, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 6, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 8, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 10, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 12, 2);
        System.arraycopy(ConversionUtils.toBytes((int)(Math.random() * 65536.0)), 0, this.transactionId, 14, 2);
    }
    
    /**
     * Sums each attribute's encoded size first so the output array is allocated once at its exact
     * size. getBytes is called again for each copy below, so it must return the same length every
     * time.
     */
    public final byte[] toBytes() throws UtilityException {
        // 20-byte header followed by all attributes
        int length = 20;
        for (final MessageAttributeInterface.MessageAttributeType messageAttributeType : this.attributes.keySet()) {
            length += this.attributes.get(messageAttributeType).getBytes().length;
        }
        final byte[] bytes = new byte[length];
        // Maps the type to its 16-bit code: BindingRequest 1, BindingResponse 257 (0x0101),
        // BindingErrorResponse 273 (0x0111), SharedSecretRequest 2, SharedSecretResponse 258 and
        // SharedSecretErrorResponse 274. A null or any other type yields -1. Two bytes of the
        // converted value go to offsets 0 and 1.
        System.arraycopy(ConversionUtils.toBytes((this.type == MessageHeaderType.BindingRequest) ? 1 : ((this.type == MessageHeaderType.BindingResponse) ? 257 : ((this.type == MessageHeaderType.BindingErrorResponse) ? 273 : ((this.type == MessageHeaderType.SharedSecretRequest) ? 2 : ((this.type == MessageHeaderType.SharedSecretResponse) ? 258 : ((this.type == MessageHeaderType.SharedSecretErrorResponse) ? 274 : -1)))))), 0, bytes, 0, 2);
        // The length field counts only attribute bytes, not the 20-byte header. For example,
        // attributes of 8 and 12 bytes give a length of 40 and a field value of 20.
        System.arraycopy(ConversionUtils.toBytes(length - 20), 0, bytes, 2, 2);
        System.arraycopy(this.transactionId, 0, bytes, 4, 16);
        // Attributes follow the header in key order at the sizes summed above, so the offset ends
        // equal to the array length.
        int offset = 20;
        for (final MessageAttributeInterface.MessageAttributeType messageAttributeType2 : this.attributes.keySet()) {
            final MessageAttribute attribute = this.attributes.get(messageAttributeType2);
            System.arraycopy(attribute.getBytes(), 0, bytes, offset, attribute.getBytes().length);
            offset += attribute.getBytes().length;
        }
        return bytes;
    }
    
    /**
     * Returns null when no attribute of that type was added.
     */
    public final MessageAttribute getAttribute(final MessageAttributeInterface.MessageAttributeType messageAttributeType) {
        return this.attributes.get(messageAttributeType);
    }
}
