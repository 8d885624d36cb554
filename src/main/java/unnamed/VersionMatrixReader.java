/*
 * Checks a scanned symbol's dimensions against the known versions, then strips the border lines
 * around each data block to build a packed data-only matrix. Codeword reads then sample that
 * matrix module by module, and each sampled module is also marked in a second matrix of the same
 * size.
 */
package unnamed;

import com.google.zxing.FormatException;

public final class VersionMatrixReader {
    public final BitMatrix bitMatrix;
    public final BitMatrix matrixCopy;
    public final SymbolVersion version;

    public VersionMatrixReader(BitMatrix bitMatrix) throws FormatException {
        int numRows = bitMatrix.height;
        // Heights outside 8 to 144, or odd heights, are rejected before any version lookup.
        if (numRows < 8 || numRows > 144 || (numRows & 1) != 0) {
            throw FormatException.getFormatInstance();
        }
        int numColumns = bitMatrix.width;
        SymbolVersion[] versions = SymbolVersion.VERSIONS;
        if ((numRows & 1) != 0 || (numColumns & 1) != 0) {
            throw FormatException.getFormatInstance();
        }
        SymbolVersion match = null;
        // Only an exact height and width pair matches a version; the first match wins.
        for (SymbolVersion candidate : SymbolVersion.VERSIONS) {
            if (numRows == candidate.height && numColumns == candidate.width) {
                match = candidate;
                break;
            }
        }
        if (match == null) {
            throw FormatException.getFormatInstance();
        }
        this.version = match;
        int versionRows = match.height;
        if (bitMatrix.height != versionRows) {
            throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
        }
        int blockHeight = this.version.blockHeight;
        int blockWidth = this.version.blockWidth;
        // Both dimensions are divided by the block size of the matched version and not by the raw
        // height alone.
        int blockRows = versionRows / blockHeight;
        int blockColumns = numColumns / blockWidth;
        // The new matrix holds only block interiors; its width and height are the block counts
        // times the block size.
        BitMatrix extracted = new BitMatrix(blockColumns * blockWidth, blockRows * blockHeight);
        for (int blockRow = 0; blockRow < blockRows; blockRow++) {
            int rowOffset = blockRow * blockHeight;
            for (int blockColumn = 0; blockColumn < blockColumns; blockColumn++) {
                int columnOffset = blockColumn * blockWidth;
                for (int row = 0; row < blockHeight; row++) {
                    // skip the alignment pattern border around each block
                    int sourceRow = ((blockHeight + 2) * blockRow) + 1 + row;
                    int targetRow = rowOffset + row;
                    for (int column = 0; column < blockWidth; column++) {
                        if (bitMatrix.get((blockWidth + 2) * blockColumn + 1 + column, sourceRow)) {
                            extracted.set(columnOffset + column, targetRow);
                        }
                    }
                }
            }
        }
        this.bitMatrix = extracted;
        // Starts all clear and is filled in as getModuleBit visits modules.
        this.matrixCopy = new BitMatrix(this.bitMatrix.width, this.bitMatrix.height);
    }

    /**
     * Negative coordinates wrap to the opposite edge. Wrapping the row also shifts the column by 4
     * - ((numRows + 4) & 7). With numRows = 10, 14 & 7 is 6, so the column moves by -2.
     */
    public final boolean getModuleBit(int row, int column, int numRows, int numColumns) {
        if (row < 0) {
            row += numRows;
            column += 4 - ((numRows + 4) & 7);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 7);
        }
        // BitMatrix takes x then y, so the column is passed first.
        this.matrixCopy.set(column, row);
        return this.bitMatrix.get(column, row);
    }

    /**
     * Assembles one byte from eight modules in a fixed shape ending at (row, column). The module
     * two up and two left is the most significant bit and (row, column) itself is the least. Only
     * the latter set gives 1; only the former gives 128.
     */
    public final int readCodeword(int row, int column, int numRows, int numColumns) {
        boolean moduleBit = getModuleBit(row - 2, column - 2, numRows, numColumns);
        boolean moduleBit2 = getModuleBit(row - 2, column - 1, numRows, numColumns);
        boolean moduleBit3 = getModuleBit(row - 1, column - 2, numRows, numColumns);
        boolean moduleBit4 = getModuleBit(row - 1, column - 1, numRows, numColumns);
        boolean moduleBit5 = getModuleBit(row - 1, column, numRows, numColumns);
        boolean moduleBit6 = getModuleBit(row, column - 2, numRows, numColumns);
        boolean moduleBit7 = getModuleBit(row, column - 1, numRows, numColumns);
        boolean moduleBit8 = getModuleBit(row, column, numRows, numColumns);
        int codeword = !moduleBit ? 0 : 128;
        if (moduleBit2) {
            codeword |= 64;
        }
        if (moduleBit3) {
            codeword |= 32;
        }
        if (moduleBit4) {
            codeword |= 16;
        }
        if (moduleBit5) {
            codeword |= 8;
        }
        if (moduleBit6) {
            codeword |= 4;
        }
        if (moduleBit7) {
            codeword |= 2;
        }
        return moduleBit8 ? codeword | 1 : codeword;
    }
}
