/*
 * Builds a 32-character uppercase identifier and stores it in the static id field that toString
 * returns. A 10-byte value holds the current epoch seconds (4 bytes), the millisecond remainder
 * (2), a process-wide counter (2) and the process ID (2). The first 20 characters of
 * CommonUtils.i's result for those bytes are joined with the first 12 of CommonUtils.l's result
 * for the install ID. Because id is static, each new instance overwrites the value every
 * instance's toString returns.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdGenerator {

    public static final AtomicLong COUNTER = new AtomicLong(0);
    public static String id;

    public UniqueIdGenerator(InstallIdProvider installationId) {
        byte[] bytes = new byte[10];
        final Date now = new Date();
        final long milliseconds = now.getTime();
        final long seconds = milliseconds / 1000;
        final long millis = milliseconds % 1000;
        ByteBuffer buffer = null;
        buffer = ByteBuffer.allocate(Integer.SIZE / 8);
        // ByteBuffer writes big-endian by default, so bytes 0–3 hold the seconds, cast to int,
        // most significant byte first.
        buffer.putInt((int) seconds);
        buffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) buffer).position(0);
        byte[] array = buffer.array(); // big-endian data in "array"
        bytes[0] = array[0];
        bytes[1] = array[1];
        bytes[2] = array[2];
        bytes[3] = array[3];

        final byte[] millisecondsBytes = toTwoBytes(millis);
        bytes[4] = millisecondsBytes[0];
        bytes[5] = millisecondsBytes[1];

        final long count = COUNTER.incrementAndGet();

        // Only the low 16 bits of the counter are kept, so it repeats every 65536 ids; for
        // example, count 65537 encodes as 0x0001.
        final byte[] countByte = toTwoBytes(count);
        bytes[6] = countByte[0];
        bytes[7] = countByte[1];

        int pid = android.os.Process.myPid();
        // The process ID is likewise reduced to its low 16 bits.
        short s = Integer.valueOf(pid).shortValue();
        final byte[] pidByte = toTwoBytes(s);
        bytes[8] = pidByte[0];
        bytes[9] = pidByte[1];

        final String installationIdHash = CommonUtils.l(installationId.getInstallId());

        String webSafeBase64 = CommonUtils.i(bytes);

        String guidPart1 = webSafeBase64.substring(0, 12);
        String guidPart2 = webSafeBase64.substring(12, 16);
        String guidPart3 = webSafeBase64.subSequence(16, 20).toString();
        String guidPart4 = installationIdHash.substring(0, 12);

        // 12 + 4 + 4 + 12 characters give a 32-character result before it is uppercased.
        String conglomerate = String.format(Locale.US, "%s%s%s%s", guidPart1, guidPart2, guidPart3, guidPart4);
        id = conglomerate.toUpperCase(Locale.US);

    }

    /**
     * Keeps the low 16 bits in big-endian order; for example, 999 gives the bytes 0x03 and 0xE7.
     */
    public static byte[] toTwoBytes(long number) {
        ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE / 8);

        buffer.putShort((short) number);
        buffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) buffer).position(0);
        return buffer.array();

    }

    @Override
    public final String toString() {
        return id;
    }

}
