/*
 * Reads metadata from one indicator column of codeword candidates. A candidate's row number mod 3
 * chooses which of three values its codeword mod 30 feeds, and the row is shifted by 2 when the
 * column is not on the left. The first value of each tally builds a BarcodeInfo, and the column's
 * own candidate array is then pruned in place.
 */
package unnamed;

public final class FrameParityDecoder extends DetectionColumn {
	public final boolean isLeft;

	public FrameParityDecoder(BoundingRegion information, boolean isLeft) {
		super(information);

		this.isLeft = isLeft;
	}

	@Override
	public final String toString() {
		return "IsLeft: " + this.isLeft + '\n' + super.toString();
	}

	public final BarcodeInfo decode() {
		CodewordCandidate[] pairs = (CodewordCandidate[]) this.codewords;
		ValueTally leftCharacters = new ValueTally();
		ValueTally rightCharacters = new ValueTally();
		ValueTally x12char = new ValueTally();
		ValueTally x9extra = new ValueTally();

		for (CodewordCandidate pair : pairs) {
			if (pair != null) {
				// filterCandidates reads rowNumber without computing it, so it depends on this
				// call having run first.
				pair.computeRowNumber();
				int pairValue = pair.value % 30;
				int chineseAdjustment = pair.rowNumber;

				if (!this.isLeft) {
					// Row 0 lands in case 0 in a left column but in case 2 in a right one.
					chineseAdjustment += 2;
				}

				switch (chineseAdjustment % 3) {
					case 0:
						// A codeword value of 37 gives 37 % 30 = 7, and 7 * 3 + 1 = 22 is added to
						// the tally.
						leftCharacters.setValue(pairValue * 3 + 1);
						break;
					case 1:
						// For 17, the two tallies get 17 / 3 = 5 and 17 % 3 = 2.
						x9extra.setValue(pairValue / 3);
						x12char.setValue(pairValue % 3);
						break;
					case 2:
						rightCharacters.setValue(pairValue + 1);
						break;
				}
			}
		}

		// Returns null if any of the three cases had no candidate.
		if (rightCharacters.getValues().length == 0 || leftCharacters.getValues().length == 0 || x12char.getValues().length == 0 || x9extra.getValues().length == 0) {
			return null;
		}

		if (rightCharacters.getValues()[0] <= 0) {
			return null;
		}

		// Rejects the result unless the left value plus the x12 value lies between 3 and 90
		// inclusive.
		int checkValue = (leftCharacters.getValues()[0] + x12char.getValues()[0]);
		if (checkValue < 3 || checkValue > 90) {
			return null;
		}

		BarcodeInfo info = new BarcodeInfo(rightCharacters.getValues()[0], leftCharacters.getValues()[0],
				x12char.getValues()[0],
				x9extra.getValues()[0]);
		// pairs is this.codewords itself, so the nulls written here change the column's stored
		// state.
		this.filterCandidates(pairs, info);

		return info;
	}

	// Drops candidates whose row number or indicator value disagrees with the decoded info.
	public final void filterCandidates(CodewordCandidate[] pairs, BarcodeInfo info) {

		for (int i=0; i<pairs.length; i++) {
			CodewordCandidate elem=pairs[i];
			if (pairs[i]==null) {
				continue;
			}
			int pairValue = elem.value % 30;
			int chineseAdjustment = elem.rowNumber;

			// A row above the decoded row count is dropped before its case is checked.
			if (chineseAdjustment > info.rowCount) {
				pairs[i]=null;
				continue;
			}
			if (!this.isLeft) {
				chineseAdjustment += 2;
			}
			switch (chineseAdjustment % 3) {
				case 0:
					if (pairValue * 3 + 1 != info.rowCountUpper) {
						pairs[i]=null;
					}
					break;
				case 1:
					if ((pairValue / 3 != info.errorCorrectionLevel) || (pairValue % 3 != info.rowCountLower)) {
						pairs[i]=null;
					}
					break;
				case 2:
					if (pairValue + 1 != info.columnCount) {
						pairs[i]=null;
					}
					break;
			}
		}
	}

}
