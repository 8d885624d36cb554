/*
 * Fills a table at class load with one row for each of the 2787 entries of
 * SymbolPatterns.patterns, giving eight fractions read from that pattern's bits.
 */
package unnamed;

public final class BitWeightTable {
	public final static float[][] weightTable = new float[2787][8];

	// Splits each pattern into eight run lengths, each scaled by 1/17.
	static {
		int patternModuleStartRow;
		int count;
		boolean isWhite;
		for (int codeWordIndex = 0; codeWordIndex < 2787; ++codeWordIndex) {
			patternModuleStartRow = SymbolPatterns.patterns[codeWordIndex];

			isWhite = ((patternModuleStartRow & 1) != 0);
			count=0;
			for (int bit = 0 ; bit < 8 ; ++bit) {
				count=0;
				// Counts a run from the lowest bit upward; the runs are stored from index 7 down,
				// so index 0 gets the run read last.
				while(((patternModuleStartRow & 1) != 0) == isWhite){
					count++;
					patternModuleStartRow >>= 1;
				}
				isWhite=!isWhite;
				// A run of 3 bits stores 3/17, about 0.176.
				weightTable[codeWordIndex][8 - bit - 1]=(float)count/17;
			}

		}
	}
}
