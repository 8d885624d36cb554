package unnamed;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Builds and parses blocks made of a size, a type identifier, a version, a UUID, optional
 * additional UUIDs and a payload.
 */
public final class NativeCrashFormat {

    /**
     * Result of decode: the leading UUID, the version from the top byte of the third int, and the
     * payload bytes.
     */
    public static final class ParsedBlock {

        public final UUID uuid;
        public final int version;
        public final byte[] payload;

        public ParsedBlock(UUID uuid, int version, byte[] payload) {
            this.uuid = uuid;
            this.version = version;
            this.payload = payload;
        }
    }

    // Type identifier written right after the size.
    private static final int FORMAT_ID = 1886614376;

    /**
     * The size, type id and version ints plus one UUID take 28 bytes. The last 4 bytes hold the
     * payload length.
     */
    private static final int MIN_HEADER_SIZE = 32;

    public static byte[] encode(
            UUID thisApplicationUuid,
            @Nullable UUID[] nearestUuids,
            @Nullable byte[] otherMetadataBlock) {
        int version = 1;
        int payloadLength = (otherMetadataBlock != null) ? otherMetadataBlock.length : 0;
        // Example: two nearest UUIDs and a 10-byte payload need 32 + 10 + (2 * 16 + 4) = 78 bytes.
        int neededBuffer = MIN_HEADER_SIZE + payloadLength + (nearestUuids != null ? ((16 * nearestUuids.length) + 4) : 0);
        ByteBuffer bbuff = ByteBuffer.allocate(neededBuffer);
        bbuff.putInt(neededBuffer);
        bbuff.putInt(FORMAT_ID);
        // The version sits in the top byte. Without nearest UUIDs it is 0, which tells decode
        // there is no UUID list to skip.
        bbuff.putInt((nearestUuids != null) ? version << 24 : 0);
        bbuff.putLong(thisApplicationUuid.getMostSignificantBits());
        bbuff.putLong(thisApplicationUuid.getLeastSignificantBits());
        if (nearestUuids != null) {
            // metadata format version 1
            bbuff.putInt(nearestUuids.length);
            for (UUID uuid : nearestUuids) {
                bbuff.putLong(uuid.getMostSignificantBits());
                bbuff.putLong(uuid.getLeastSignificantBits());
            }
        }
        // serialize otherMetadataBlock
        if (otherMetadataBlock != null && otherMetadataBlock.length != 0) {
            bbuff.putInt(otherMetadataBlock.length);
            bbuff.put(otherMetadataBlock);
        }
        return bbuff.array();
    }

    /** Returns the parsed block, or null if the data is not a valid block. */
    @Nullable
    public static ParsedBlock decode(byte[] metadataBlockBytes) {
        ByteReader data = new ByteReader(metadataBlockBytes);

        if (data.limit < MIN_HEADER_SIZE) {
            return null;
        }

        int offset = 0;
        data.setPosition(offset);

        int sizeInHeader = data.readInt();
        // The position is 4 after reading the size, so this holds only when the size equals the
        // whole array length.
        if (sizeInHeader != (data.limit - data.position + 4)) {
            return null;
        }

        int formatId = data.readInt();
        if (formatId != FORMAT_ID) {
            return null;
        }

        // The mask after the shift keeps only the top byte and ignores the low 24 bits.
        int version = data.readInt() >> 24 & 0xFF;
        if (version > 1) {
            return null;
        }

        UUID uuid = new UUID(data.readLong(), data.readLong());
        if (version == 1) {
            // skip the additional UUIDs
            data.skipBytes(data.readUnsignedIntToInt() * 16);
        }

        int payloadLength = data.readUnsignedIntToInt();
        // The payload must fill the rest exactly. Extra or missing bytes reject the block.
        if (payloadLength != (data.limit - data.position)) {
            return null;
        }

        byte[] payload = new byte[payloadLength];
        data.readBytes(payload, 0, payloadLength);
        return new ParsedBlock(uuid, version, payload);
    }

    /**
     * Returns the payload of the block, or null if the block cannot be parsed or its UUID does not
     * match the given one.
     */
    @Nullable
    public static byte[] extractPayload(byte[] metadataBlockBytes, UUID uuid) {
        ParsedBlock parsedBlock = decode(metadataBlockBytes);
        if (parsedBlock == null) {
            return null;
        }
        // A null uuid skips the match and returns the payload of any valid block.
        if (uuid != null && !uuid.equals(parsedBlock.uuid)) {
            String fromHeader = String.valueOf(uuid);
            String fromFile = String.valueOf(parsedBlock.uuid);
            StringBuilder sb =
                    new StringBuilder(fromHeader.length() + 33 + fromFile.length());
            return null;
        }
        return parsedBlock.payload;
    }
}
