/*
 * Decodes a two-digit UPC/EAN extension starting at the end of extensionRange. Each digit comes
 * from UpcEanDigitDecoder, and a decoded value of 10 or more sets that digit's parity bit. Unless
 * exactly two digits are read and their value modulo 4 equals the parity bits, NotFoundException
 * is thrown. The counters and builder are reused across calls, so one instance must not decode two
 * rows at once.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;

public final class UpcExtensionReader
{
    public final int[] counters;
    public final StringBuilder resultBuilder;
    
    public UpcExtensionReader() {
        super();
        this.counters = new int[4];
        this.resultBuilder = new StringBuilder();
    }
    
    public final ScanResult decodeRow(final int rowNumber, final BitRow row, final int[] extensionRange) throws NotFoundException {
        final StringBuilder resultBuilder = this.resultBuilder;
        resultBuilder.setLength(0);
        final int[] counters = this.counters;
        counters[3] = (counters[2] = (counters[1] = (counters[0] = 0)));
        final int end = row.size;
        int rowOffset = extensionRange[1];
        int checkParity = 0;
        for (int i = 0; i < 2 && rowOffset < end; ++i) {
            final int j = UpcEanDigitDecoder.decodeDigit(row, counters, rowOffset, UpcEanDigitDecoder.digitPatterns);
            // j % 10 keeps the digit whatever its parity, and 48 is the character code of '0'.
            resultBuilder.append((char)(j % 10 + 48));
            for (final int counter : counters) {
                rowOffset += counter;
            }
            if (j >= 10) {
                // The first digit sets bit 1 and the second sets bit 0. For example, "07" needs
                // both values to be 10 or more, since 7 % 4 = 3.
                checkParity |= 1 << 1 - i;
            }
            if (i != 1) {
                // Between the two digits only, moves to the next set bit and then the next unset
                // bit.
                rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
            }
        }
        if (resultBuilder.length() != 2) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The parity pattern must match the two-digit value modulo 4
        if (Integer.parseInt(resultBuilder.toString()) % 4 != checkParity) {
            throw NotFoundException.getNotFoundInstance();
        }
        final String resultString = resultBuilder.toString();
        EnumMap<ResultMetadataType, Object> enumMap;
        if (resultString.length() != 2) {
            enumMap = null;
        }
        else {
            enumMap = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
            enumMap.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(resultString));
        }
        // The points are the midpoint of extensionRange and the offset just past the last digit,
        // both on rowNumber.
        final ScanResult result = new ScanResult(resultString, null, new ScanPoint[] { new ScanPoint((extensionRange[0] + extensionRange[1]) / 2.0f, (float)rowNumber), new ScanPoint((float)rowOffset, (float)rowNumber) }, BarcodeFormat.UPC_EAN_EXTENSION);
        if (enumMap != null) {
            result.putAllMetadata(enumMap);
        }
        return result;
    }
}
