/*
 * Finds the ZIP end-of-central-directory record of an APK by scanning backwards from the file's
 * end and returns the archive comment it points to. ChannelProperties then parses those comment
 * bytes as key=value properties.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** Reads the channel properties kept in the ZIP comment of an APK. */
public final class ApkChannelReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /** Returns the ZIP archive comment, or null when the file has none. */
    public static byte[] readComment(RandomAccessFile file) throws IOException {
        long length = file.length();
        // The record is 22 bytes and its comment is at most 0xFFFF bytes, so the record cannot
        // start before length - 22 - 65535; max(0, ...) keeps the scan inside short files.
        long stop = Math.max(0, length - EOCD_SIZE - 0xFFFF);
        for (long pos = length - EOCD_SIZE; pos >= stop; pos--) {
            file.seek(pos);
            // ZIP fields are little-endian and RandomAccessFile reads big-endian, hence
            // reverseBytes.
            if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                file.seek(pos + 20);
                // Offset 20 of the record holds the comment length as an unsigned 16-bit value;
                // the mask turns a raw short of -1 into 65535.
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (commentLength == 0 || pos + EOCD_SIZE + commentLength > length) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return comment;
            }
        }
        return null;
    }

    public static final class ChannelProperties {
        public final Properties properties = new Properties();

        /** The comment holds key=value lines. */
        public void decode(byte[] comment) throws IOException {
            // The comment's UTF-8 text is re-encoded as ISO-8859-1 because
            // Properties.load(InputStream) reads its bytes as ISO-8859-1.
            properties.load(new ByteArrayInputStream(new String(comment, StandardCharsets.UTF_8).getBytes(StandardCharsets.ISO_8859_1)));
        }
    }
}
