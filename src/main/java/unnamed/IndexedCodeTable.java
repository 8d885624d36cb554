package unnamed;

/**
 * Fixed symbol description: the block count is 10, block indices 0 to 8 report 156, and any higher
 * index reports 155.
 */
public final class IndexedCodeTable extends MatrixSymbolInfo {
	public IndexedCodeTable() {
		super(false, 1558, 620, 22, 22, 36, -1, 62);
	}

	@Override
	public final int getDataLengthForBlock(int index) {
		if (index <= 8) {
			return 156;
		}

		return 155;
	}

	@Override
	public final int getBlockCount() {
		return 10;
	}
}
