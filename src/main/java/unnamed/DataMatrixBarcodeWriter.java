/*
 * Groups unrelated static helpers with a ZXing Writer that renders text as a Data Matrix symbol.
 * encode validates its inputs and passes contents and hints to encoder.e.a. It then sizes the
 * symbol with SymbolSpec.lookup, adds error correction, and lays the codewords into a
 * ModulePlacement grid along the standard diagonal sweep. Finally it frames each data region into
 * a ModuleMatrix and scales that into a PixelMatrix. The other helpers build a codec packet list
 * from an Opus-style header, serialize longs, test for the main looper, and cache one Joda period
 * formatter in a static field.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.internal.measurement.zzbu;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.format.PeriodParser;
import org.joda.time.format.PeriodPrinter;

public final class DataMatrixBarcodeWriter implements Writer, zzbu {
    /**
     * Public static cache: getPeriodFormatter builds a formatter only while this is null, so
     * assigning it elsewhere changes what callers receive.
     */
    public static DurationFormatter periodFormatter;

    /**
     * Returns three entries: the header unchanged, its pre-skip converted to nanoseconds, and the
     * constant 80000000. The last two are 8-byte arrays from longToBytes.
     */
    public static List buildOpusPackets(byte[] header) {
        // Pre-skip is read little-endian from bytes 10 and 11, masked with 255 to stop sign
        // extension, so the header must hold at least 12 bytes.
        long preSkipSamples = (header[10] & 255) | ((header[11] & 255) << 8);
        List packets = new ArrayList(3);
        packets.add(header);
        // The multiplication is done in long before dividing by 48000, keeping precision. For
        // bytes 0x38, 0x01 the value is 312 samples, and 312 × 1000000000 / 48000 = 6500000 ns.
        long preSkipNanos = ((1000000000 * preSkipSamples) / 48000);
        packets.add(longToBytes(preSkipNanos));
        packets.add(longToBytes(80000000L));
        return packets;
    }

    /**
     * Uses the platform's native byte order, so the byte layout follows the device's endianness
     * rather than a fixed order.
     */
    public static byte[] longToBytes(long value) {
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.order(ByteOrder.nativeOrder());
        allocate.putLong(value);
        return allocate.array();
    }

    /**
     * True only on the thread whose looper is the main looper. A thread without a looper gets null
     * from myLooper and so returns false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Lazily builds a formatter for P…Y…M…W…D…H…M…S periods.
    public static DurationFormatter getPeriodFormatter() {
        // The formatter is built only while periodFormatter is null, so later calls return the
        // same instance.
        if (periodFormatter == null) {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
            PeriodFormatterBuilder.e literal = new PeriodFormatterBuilder.e("P");
            builder.a(literal, literal);
            builder.b(0);
            builder.c("Y");
            builder.b(1);
            builder.c("M");
            builder.b(2);
            builder.c("W");
            builder.b(3);
            builder.c("D");
            // Between the day and hour groups the builder's list d is rewritten. Searching from
            // the end for an element of type PeriodFormatterBuilder.f, the elements after it go to
            // PeriodFormatterBuilder.d, and the two objects returned are wrapped in a new f that
            // replaces them.
            ArrayList elementPairs = builder.d;
            List list = elementPairs;
            if (elementPairs.size()!=0) {
                PeriodFormatterBuilder.f separator = null;
                for (int i = list.size(); --i >=0; i--) {
                    if (list.get(i) instanceof PeriodFormatterBuilder.f) {
                        separator = (PeriodFormatterBuilder.f) list.get(i);
                        // If an f is found, list becomes a view of the elements after it; if none
                        // is found, list stays the whole of d.
                        list = list.subList(i + 1, list.size());
                        break;
                    }
                }
                // A found f with nothing after it is rejected, since the replacement would sit
                // right beside it.
                if (separator != null && list.size() ==0) {
                    throw new IllegalStateException("Cannot have two adjacent separators");
                }
                Object[] composite = PeriodFormatterBuilder.d(list);
                // Clearing the subList view removes those elements from d itself, and the two adds
                // then append to d through the same view.
                list.clear();
                PeriodFormatterBuilder.f compositeSeparator = new PeriodFormatterBuilder.f((PeriodPrinter) composite[0], (PeriodParser) composite[1]);
                list.add(compositeSeparator);
                list.add(compositeSeparator);
            } else {
                // When d is empty, an f built from the shared e.b instance is passed to builder.a
                // twice instead.
                PeriodFormatterBuilder.e emptyLiteral = PeriodFormatterBuilder.e.b;
                PeriodFormatterBuilder.f emptySeparator = new PeriodFormatterBuilder.f(emptyLiteral, emptyLiteral);
                builder.a(emptySeparator, emptySeparator);
            }
            builder.b(4);
            builder.c("H");
            builder.b(5);
            builder.c("M");
            builder.b(9);
            builder.c("S");
            // The result of builder.e() is stored in periodFormatter for later calls.
            periodFormatter = builder.e();
        }
        return periodFormatter;
    }

    // The output is at least 200x200; the requested width and height are not used.
    @Override
    public PixelMatrix encode(String contents, BarcodeFormat barcodeFormat, int width,
            int height, Map hints) {
        // Empty contents and any format other than DATA_MATRIX are rejected with
        // IllegalArgumentException before any encoding work.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (barcodeFormat != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + barcodeFormat);
        }
        // Without a DATA_MATRIX_SHAPE hint the shape is FORCE_NONE.
        SymbolShapeHint symbolShapeHint = SymbolShapeHint.FORCE_NONE;
        SymbolShapeHint symbolShapeHint2 = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
        if (symbolShapeHint2 != null) {
            symbolShapeHint = symbolShapeHint2;
        }
        // MIN_SIZE and MAX_SIZE stay null when absent and are passed on as null.
        SymbolSize minSize = (SymbolSize) hints.get(EncodeHintType.MIN_SIZE);
        SymbolSize maxSize = (SymbolSize) hints.get(EncodeHintType.MAX_SIZE);
        String encoded = com.google.zxing.datamatrix.encoder.e.a(contents, symbolShapeHint, minSize, maxSize);
        // The symbol size is chosen from the length of the encoded codeword string, under the same
        // shape and size limits used for encoding.
        SymbolSpec symbolInfo = SymbolSpec.lookup(encoded.length(), symbolShapeHint, minSize, maxSize);
        String codewords = ErrorCorrectionEncoder.addErrorCorrection(encoded, symbolInfo);
        // The placement grid covers only the data area, without the finder and timing borders
        // added further down.
        ModulePlacement placement = new ModulePlacement(codewords, symbolInfo.getDataWidth(), symbolInfo.getDataHeight());

        // Module placement, including the four corner cases.
        int col = 0;
        // Placement starts at row 4, column 0, and pos counts the codewords placed. Each
        // placeModule call takes a row, then a column, then pos, then a bit number 1 to 8.
        int pos = 0;
        int row = 4;
        while (true) {
            // Each corner shape applies only when the sweep sits at its start position and the
            // column count passes its test. It spreads one codeword's eight bits over fixed cells
            // on opposite edges and advances pos.
            if (row == placement.rows && col == 0) {
                placement.placeModule(placement.rows - 1, 0, pos, 1);
                placement.placeModule(placement.rows - 1, 1, pos, 2);
                placement.placeModule(placement.rows - 1, 2, pos, 3);
                placement.placeModule(0, placement.columns - 2, pos, 4);
                placement.placeModule(0, placement.columns - 1, pos, 5);
                placement.placeModule(1, placement.columns - 1, pos, 6);
                placement.placeModule(2, placement.columns - 1, pos, 7);
                placement.placeModule(3, placement.columns - 1, pos, 8);
                pos++;
            }
            // With 14 columns, 14 % 4 = 2 selects this shape at row rows−2, column 0. With 12
            // columns, 12 % 8 = 4 selects the next shape instead.
            if (row == placement.rows - 2 && col == 0 && placement.columns % 4 != 0) {
                placement.placeModule(placement.rows - 3, 0, pos, 1);
                placement.placeModule(placement.rows - 2, 0, pos, 2);
                placement.placeModule(placement.rows - 1, 0, pos, 3);
                placement.placeModule(0, placement.columns - 4, pos, 4);
                placement.placeModule(0, placement.columns - 3, pos, 5);
                placement.placeModule(0, placement.columns - 2, pos, 6);
                placement.placeModule(0, placement.columns - 1, pos, 7);
                placement.placeModule(1, placement.columns - 1, pos, 8);
                pos++;
            }
            if (row == placement.rows - 2 && col == 0 && placement.columns % 8 == 4) {
                placement.placeModule(placement.rows - 3, 0, pos, 1);
                placement.placeModule(placement.rows - 2, 0, pos, 2);
                placement.placeModule(placement.rows - 1, 0, pos, 3);
                placement.placeModule(0, placement.columns - 2, pos, 4);
                placement.placeModule(0, placement.columns - 1, pos, 5);
                placement.placeModule(1, placement.columns - 1, pos, 6);
                placement.placeModule(2, placement.columns - 1, pos, 7);
                placement.placeModule(3, placement.columns - 1, pos, 8);
                pos++;
            }
            // The sweep overshoots below the grid, so row can reach rows + 4. This shape also
            // needs a column count divisible by 8.
            if (row == placement.rows + 4 && col == 2 && placement.columns % 8 == 0) {
                placement.placeModule(placement.rows - 1, 0, pos, 1);
                placement.placeModule(placement.rows - 1, placement.columns - 1, pos, 2);
                placement.placeModule(0, placement.columns - 3, pos, 3);
                placement.placeModule(0, placement.columns - 2, pos, 4);
                placement.placeModule(0, placement.columns - 1, pos, 5);
                placement.placeModule(1, placement.columns - 3, pos, 6);
                placement.placeModule(1, placement.columns - 2, pos, 7);
                placement.placeModule(1, placement.columns - 1, pos, 8);
                pos++;
            }
            // Up-right diagonal: each pass moves two rows up and two columns right. The
            // eight-module shape is placed only where the anchor cell lies in the grid and is
            // still unset; note that hasBit takes the column first.
            do {
                if (row < placement.rows && col >= 0 && !placement.hasBit(col, row)) {
                    placement.placeUtah(row, col, pos);
                    pos++;
                }
                row -= 2;
                col += 2;
            } while (row >= 0 && col < placement.columns);
            // Moves to the next diagonal start (down one row, right three columns) and sweeps
            // down-left within the mirrored bounds.
            row++;
            col += 3;
            do {
                if (row >= 0 && col < placement.columns && !placement.hasBit(col, row)) {
                    placement.placeUtah(row, col, pos);
                    pos++;
                }
                row += 2;
                col -= 2;
            } while (row < placement.rows && col >= 0);
            // Shifts again for the next up-right sweep. The loop ends only once both row and
            // column have passed the grid.
            row += 3;
            col++;
            if (row >= placement.rows && col >= placement.columns) {
                break;
            }
        }
        // If the bottom-right cell was left unfilled, it and its up-left diagonal neighbour are
        // set dark. setBit also takes the column first.
        if (!placement.hasBit(placement.columns - 1, placement.rows - 1)) {
            placement.setBit(placement.columns - 1, placement.rows - 1, true);
            placement.setBit(placement.columns - 2, placement.rows - 2, true);
        }

        // Adds the finder and alignment patterns around each data region.
        int dataWidth = symbolInfo.getDataWidth();
        int dataHeight = symbolInfo.getDataHeight();
        // The loops write matrix row by row, using matrixX and matrixY as write cursors and
        // inserting border modules between data modules.
        ModuleMatrix matrix = new ModuleMatrix(symbolInfo.getWidth(), symbolInfo.getHeight());
        int matrixY = 0;
        for (int y = 0; y < dataHeight; y++) {
            // A data row that starts a region is preceded by an alternating row, dark at even x,
            // spanning the full width.
            if (y % symbolInfo.regionHeight == 0) {
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.getWidth(); x++) {
                    matrix.set(matrixX, matrixY, x % 2 == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataWidth; x++) {
                // Each region's columns are framed by a dark module on the left and, after the
                // region's last column, a module that alternates with y. A single 10×10 region
                // therefore writes 12 modules per row.
                if (x % symbolInfo.regionWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                // placement.bits is row-major with placement.columns entries per row, and only a
                // value of 1 becomes dark.
                matrix.set(matrixX, matrixY, placement.bits[placement.columns * y + x] == 1);
                matrixX++;
                int regionWidth = symbolInfo.regionWidth;
                if (x % regionWidth == regionWidth - 1) {
                    matrix.set(matrixX, matrixY, y % 2 == 0);
                    matrixX++;
                }
            }
            matrixY++;
            int regionHeight = symbolInfo.regionHeight;
            // After a region's last data row, a fully dark row closes it, so each region adds two
            // border rows.
            if (y % regionHeight == regionHeight - 1) {
                matrixX = 0;
                for (int x = 0; x < symbolInfo.getWidth(); x++) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrixY++;
            }
        }

        // Scales the module matrix into the output, centered.
        int matrixWidth = matrix.width;
        int matrixHeight = matrix.height;
        // The scale is the largest whole multiple that fits both dimensions. A 12×12 matrix gives
        // min(200/12, 200/12) = 16, which covers 192 pixels with (200 − 192) / 2 = 4 pixels of
        // padding on each side.
        int outputWidth = Math.max(200, matrixWidth);
        int outputHeight = Math.max(200, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
        int topPadding = (outputHeight - matrixHeight * multiple) / 2;
        PixelMatrix output;
        // The output is 200×200 only when both matrix dimensions are at most 200. Otherwise it has
        // the matrix size with no padding, and multiple is then 1, so modules map one-to-one.
        if (200 >= matrixHeight && 200 >= matrixWidth) {
            output = new PixelMatrix(200, 200);
        } else {
            output = new PixelMatrix(matrixWidth, matrixHeight);
            leftPadding = 0;
            topPadding = 0;
        }
        int length = output.bits.length;
        // Every output entry is zeroed before drawing, so only dark modules end up set.
        for (int i = 0; i < length; i++) {
            output.bits[i] = 0;
        }
        // Each dark module fills a multiple × multiple block at its scaled position, offset by the
        // padding.
        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }
}
