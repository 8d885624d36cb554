/*
 * Groups Bluetooth constants: two fixed UUIDs and two message enums. Each enum can turn an ordinal
 * index into a constant or into that constant's name, and can turn a name back into a constant.
 * Each enum caches values() in a static array on first use, because values() builds a new copy on
 * every call.
 */
package com.teltario.linktomyasus.sync.bluetooth.constants;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unnamed.StringDecoder;

public interface BtConstants {
    /**
     * Both UUIDs are name-based (version 3) UUIDs built from the UTF-8 bytes of decoded strings
     * and computed once at class load, so every run yields the same pair.
     */
    final class BtUuids {
        public static final UUID primaryUuid;
        public static final UUID secondaryUuid;

        static {
            StringDecoder.decode(1039652144289893638L);
            StringDecoder.decode(1039652041210678534L);
            primaryUuid = UUID.nameUUIDFromBytes(StringDecoder.decode(1039651916656626950L).getBytes(StandardCharsets.UTF_8));
            secondaryUuid = UUID.nameUUIDFromBytes(StringDecoder.decode(1039651757742836998L).getBytes(StandardCharsets.UTF_8));
        }
    }

    enum MessageType {
        None, IsBluetoothEnabled, ConnectRemoteDeviceSocket, DisconnectRemoteDeviceSocket,
        IsDevicePaired, IsAppBoundRequestedByRemote, IsBtDeviceConnected;

        private static MessageType[] values = null;
        /**
         * Maps an ordinal to its constant: from(2) gives ConnectRemoteDeviceSocket, and an index
         * below 0 or above 6 throws ArrayIndexOutOfBoundsException.
         */
        public static MessageType from(int i) {
            if(MessageType.values == null){
                MessageType.values = MessageType.values();
            }

            return MessageType.values[i];
        }

        public static String toString(int i) {
            if(MessageType.values == null){
                MessageType.values = MessageType.values();
            }

            return MessageType.values[i].toString();
        }

        /**
         * Case-sensitive linear match on constant names: toType("IsDevicePaired") gives
         * IsDevicePaired, while "isdevicepaired", an unknown name or null falls back to None.
         */
        public static MessageType toType(String str) {
            if(MessageType.values == null){
                MessageType.values = MessageType.values();
            }

            MessageType msgType = MessageType.None;

            for (int i = 0; i < MessageType.values.length; i++) {
                if (MessageType.values[i].toString().equals(str)) {
                    msgType = MessageType.values[i];
                    break;
                }
            }
            return msgType;
        }
    }

    enum MessageStatus {
        None, Result_True, Result_False, Connected, Connect_UnSuccess, Disconnected;

        private static MessageStatus[] values = null;
        /**
         * Same lookups as MessageType over six statuses: from(3) gives Connected, an index outside
         * 0 to 5 throws, and toType with an unmatched name returns None.
         */
        public static MessageStatus from(int i) {
            if(MessageStatus.values == null){
                MessageStatus.values = MessageStatus.values();
            }

            return MessageStatus.values[i];
        }

        public static String toString(int i) {
            if(MessageStatus.values == null){
                MessageStatus.values = MessageStatus.values();
            }

            return MessageStatus.values[i].toString();
        }

        public static MessageStatus toType(String str) {
            if(MessageStatus.values == null){
                MessageStatus.values = MessageStatus.values();
            }

            MessageStatus msgStatus = MessageStatus.None;

            for (int i = 0; i < MessageStatus.values.length; i++) {
                if (MessageStatus.values[i].toString().equals(str)) {
                    msgStatus = MessageStatus.values[i];
                    break;
                }
            }
            return msgStatus;
        }
    }
}
