/*
 * Lists the STUN attribute types with their wire codes; fromCode maps a code read from a message
 * back to its type.
 */
package com.teltario.linktomyasus.stunClient.attribute;

/**
 * STUN attribute model; the enum order is the order attributes are written in.
 */
public interface MessageAttributeInterface {

    enum MessageAttributeType {
        MappedAddress(0x0001),
        ChangeRequest(0x0003),
        ChangedAddress(0x0005),
        XorMappedAddress(0x0020),
        Software(0x8022),
        OtherAddress(0x802C);

        public final int code;

        MessageAttributeType(int code) {
            this.code = code;
        }

        /**
         * Searches the six constants in order; a code none of them carries gives null, so a caller
         * must check the result before using it.
         */
        public static MessageAttributeType fromCode(int code) {
            for (MessageAttributeType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
