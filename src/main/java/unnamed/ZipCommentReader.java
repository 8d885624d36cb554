/*
 * Finds a ZIP archive's end-of-central-directory record by scanning backward for its signature,
 * then returns the comment bytes whose length follows it. ApkExternalInfo decodes such a comment:
 * a 2-byte protocol tag, a 2-byte little-endian length, that many bytes loaded as Properties, and
 * any trailing bytes kept in otherData.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipException;

public final class ZipCommentReader {
    public static final Protocol defaultProtocol = new Protocol();

    /**
     * 读取ZIP/APK文件的注释
     *
     * @param file ZIP/APK文件
     * @return ZIP/APK文件的注释。如果没有注释，返回null
     * @throws java.io.IOException
     * @throws java.util.zip.ZipException
     */
    public static byte[] readZipComment(RandomAccessFile file) throws IOException {
        byte[] comment = null;
        /**
         * 算法是在文件最后的第一模块(ZIP结束头)数据中查找它的头部标识信息0x06054b50,用长整型来表示就是101010256
         */
        long index = file.length() - 22;
        file.seek(index);
        /**
         * 用4个字节的字节数组来表示 0x50, 0x4b, 0x05, 0x06
         */
        byte[] buffer = {0x50, 0x4b, 0x05, 0x06};
        int c = file.read();
        boolean find = false;
        while (c != -1) {
            if (c != buffer[0] || file.read() != buffer[1] || /* PK */
                    file.read() != buffer[2] || /* \x05 */
                    file.read() != buffer[3] /* \x06 */) {
                // Partial matches advance the file pointer, so seeking to the decremented index
                // restarts the comparison exactly one byte earlier.
                file.seek(--index);
                c = file.read();
            } else {
                find = true;
                break;
            }
        }

        if (!find) {
            throw new ZipException("archive is not a ZIP archive");
        }
        /**
         * index 为ZIP结束头标识的位置，注释长度字段位于其后第20个字节处
         */
        long skipForComment = index + 16 + 4;
        file.seek(skipForComment);
        // ZIP comments are limited to 64Kb. 2 bytes is sufficient
        buffer = new byte[2];
        file.readFully(buffer);
        // Now we pick the comment length which is a short, readInt takes 4 byte!
        int commentLength = (buffer[1] << 8 & 0xFF00) + (buffer[0] & 0xFF);
        if (commentLength == 0) {
            // No comment
            comment = null;
        } else {
            comment = new byte[commentLength];
            // readFully throws EOFException if the file ends before the declared comment length.
            file.readFully(comment);
        }
        return comment;
    }

    public static final class ApkExternalInfo {
        /**
         * 自定义property获取工具包的类型标签(签名、渠道)以及签名文件的路径
         */
        public Properties p = new Properties();
        public byte[] otherData;

        /**
         * Properties.load adds to any existing entries, so parsing twice into one instance merges
         * keys.
         */
        public final void parse(byte[] data) throws IOException {
            if (data == null) {
                return;
            }
            ByteBuffer reader = ByteBuffer.wrap(data);
            byte[] buffer = {(byte) (int) 0x00, (byte) (int) 0x00};
            reader.get(buffer);
            Protocol pt = new Protocol(buffer);

            // Any tag whose Protocol code differs from this value is rejected with the whole input
            // in the message.
            if (38651 == pt.code) {
            } else {
                throw new ProtocolException(NameUtil.newBuilder("unknow protocl [")
                        .append(Arrays.toString(data)).append("]").toString());
            }
            // Input holding no more than the tag and length field leaves p empty.
            if(data.length-2<=2)return;
            buffer = new byte[2];
            reader.get(buffer);
            int total = (buffer[1] << 8 & 0xFF00)
                    + (buffer[0] & 0xFF);
            // A declared length larger than the bytes left also returns with p empty.
            if(data.length-2-2<total)return;
            buffer = new byte[total];
            reader.get(buffer);
            p.load(new ByteArrayInputStream(buffer));
            // Bytes after tag, length and properties block; for 30 bytes with total 20, remain is
            // 6.
            int remain=data.length-2 - buffer.length-2;
            if(remain>0){
                otherData=new byte[remain];
                reader.get(otherData);
            }
        }

        @Override
        public final String toString() {
            return NameUtil
                    .newBuilder("ApkExternalInfo [p=")
                    .append(p)
                    .append(
                            ", otherData=")
                    .append(Arrays.toString(otherData))
                    .append("]")
                    .toString();
        }

    }
}
