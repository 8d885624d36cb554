/*
 * Turns one DVB section with table id 0x74 into Metadata that holds AppInfoTable entries. A
 * BitReader walks the section header, then an outer loop over application entries and an inner
 * loop over each entry's descriptors. Each loop jumps to its recorded end position after reading,
 * so bytes it does not handle are skipped. A text from descriptor 0x02 (component type 0x03) and a
 * string from descriptor 0x15 combine into one entry per application.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
final public class AppInfoDecoder extends FieldHelper {

    /**
     * Decodes a section with table id 0x74 into {@link AppInfoTable} entries.
     */
    @Nullable
    @Override
    public final Metadata parseMetadata(DecoderContext decoderContext, ByteBuffer data) {
        int tableId = data.get();
        if (tableId != 116) {
            // only table_id 0x74 is handled
            return null;
        }

        ArrayList<AppInfoTable> programs = new ArrayList<>();
        BitReader raw = new BitReader(data.array(), data.limit());
        raw.skipBits(12); // table id and header flags
        int sectionLength = raw.readBits(12);
        // The loop bound stops 4 short of the section_length count, which leaves out the trailing
        // CRC_32.
        int sectionEnd = raw.getBitPosition() + sectionLength - 4;

        raw.skipBits(44); // skip unneeded data
        // Skips a block whose length is given by the 12-bit field just read.
        raw.skipBytes(raw.readBits(12));
        raw.skipBits(16);

        while (raw.getBitPosition() < sectionEnd) {
            raw.skipBits(48); // skip unneeded data
            int serviceId = raw.readBits(8);
            raw.skipBits(4);
            int descriptorsLoopLength = raw.readBits(12);
            int nextDescriptorPosition = raw.getBitPosition() + descriptorsLoopLength;

            String name = null;
            String assetUrl = null;
            while (raw.getBitPosition() < nextDescriptorPosition) {
                int descriptorTag = raw.readBits(8);
                int descriptorLength = raw.readBits(8);
                int nextPosition = raw.getBitPosition() + descriptorLength;

                if (descriptorTag == 0x02) {
                    int componentType = raw.readBits(16);
                    raw.skipBits(8);
                    if (componentType == 0x03) {
                        // Each text entry overwrites name, so when several appear the last one is
                        // kept.
                        while (raw.getBitPosition() < nextPosition) {
                            int textLength = raw.readBits(8);
                            byte[] textBytes = new byte[textLength];
                            raw.readBytes(textBytes, textLength);
                            name = new String(textBytes, Charsets.a);
                            // skip the length-prefixed entries that follow the text
                            int count = raw.readBits(8);
                            for (int i = 0; i < count; i++) {
                                int len = raw.readBits(8);
                                raw.skipBytes(len);
                            }
                        }
                    }
                } else if (descriptorTag == 0x15) {
                    byte[] uriBytes = new byte[descriptorLength];
                    raw.readBytes(uriBytes, uriBytes.length);
                    assetUrl = new String(uriBytes, Charsets.a);
                }

                // Jumping to the recorded end keeps the reader aligned after unknown tags or
                // descriptors that were only partly read.
                raw.setBitPosition(nextPosition * 8);
            }

            raw.setBitPosition(nextDescriptorPosition * 8);


            // An application is kept only if both descriptors were seen. For example, name "base/"
            // and URL "app.html" give "base/app.html", while an empty URL leaves just the name.
            if (name != null && assetUrl != null)
                programs.add(new AppInfoTable(serviceId, (assetUrl.length() != 0) ? name.concat(assetUrl) : new String(name)));

        }

        // With no complete entry the result is null, the same as for another table id.
        if (!programs.isEmpty()) {
            return new Metadata(programs);
        }

        return null;
    }
}
