/*
 * Immutable search state for an encoder that builds its output as a chain of BitNode pieces. Each
 * state records the current mode, how many raw bytes are pending and the total bit cost so far.
 * Every with method returns a new state and leaves this one unchanged, so a search can branch from
 * one state into several. PACKED_TRANSITIONS entries hold a bit count in the high 16 bits and a
 * code in the low 16 bits.
 */
package unnamed;

public final class EncodingState {
    /**
     * Starting state: empty chain, mode 0, no pending bytes and zero cost.
     */
    public static final EncodingState EMPTY = new EncodingState(BitNode.EMPTY, 0, 0, 0);
    public final int cost;
    /**
     * Number of raw bytes taken since the last withRepeat closed a run; 0 means no run is open.
     */
    public final int count;
    public final int mode;
    public final BitNode previous;

    public EncodingState(BitNode node, int mode, int count, int cost) {
        this.previous = node;
        this.mode = mode;
        this.count = count;
        this.cost = cost;
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", CompressionTables.MODE_NAMES[this.mode], Integer.valueOf(this.cost), Integer.valueOf(this.count));
    }

    public final EncodingState withLiteral(int i) {
        BitNode node = this.previous;
        int newMode = this.mode;
        int newCost = this.cost;
        // In modes 4 and 2 a transition to mode 0 is emitted first, and its bit count is added to
        // the cost.
        if (newMode == 4 || newMode == 2) {
            int transition = CompressionTables.PACKED_TRANSITIONS[newMode][0];
            int transitionBits = transition >> 16;
            node = new BitPatternNode(node, transition & 65535, transitionBits);
            newCost += transitionBits;
            newMode = 0;
        }
        int oldCount = this.count;
        // Byte costs depend on position in the run. The first byte and the 32nd cost 18 bits, the
        // 63rd costs 9, and the rest cost 8. Three bytes from an empty run cost 18+8+8 = 34.
        int addedBits = (oldCount == 0 || oldCount == 31) ? 18 : oldCount == 62 ? 9 : 8;
        EncodingState encodingState = new EncodingState(node, newMode, oldCount + 1, newCost + addedBits);
        // A run is closed as soon as it reaches 2078 bytes, and i + 1 is passed as the end
        // position.
        return encodingState.count == 2078 ? encodingState.withRepeat(i + 1) : encodingState;
    }

    public final EncodingState withRepeat(int i) {
        if (this.count == 0) {
            return this;
        }
        BitNode node = this.previous;
        int repeatCount = this.count;
        // The run covers the count positions just before i; with i = 10 and count 3 it starts at
        // 7. The count resets to 0 while mode and cost are kept.
        return new EncodingState(new DistanceNode(node, i - repeatCount, repeatCount), this.mode, 0, this.cost);
    }

    /**
     * Returns true when this state, plus the cost of moving into the other's mode, is no more
     * expensive than the other.
     */
    public final boolean isCheaperThan(EncodingState encodingState) {
        int ownCount;
        int extraCost = CompressionTables.PACKED_TRANSITIONS[this.mode][encodingState.mode] >> 16;
        // A 10-bit penalty is added when the other has pending bytes and this one has none or more
        // than it.
        if (encodingState.count > 0 && ((ownCount = this.count) == 0 || ownCount > encodingState.count)) {
            extraCost += 10;
        }
        return this.cost + extraCost <= encodingState.cost;
    }

    public final EncodingState withMatch(int i, int value) {
        BitNode node = this.previous;
        int newCost = this.cost;
        int currentMode = this.mode;
        if (i != currentMode) {
            int transition = CompressionTables.PACKED_TRANSITIONS[currentMode][i];
            int transitionBits = transition >> 16;
            node = new BitPatternNode(node, transition & 65535, transitionBits);
            newCost += transitionBits;
        }
        // The value is 4 bits in mode 2 and 5 bits in every other mode, matching the target mode.
        int valueBits = i == 2 ? 4 : 5;
        return new EncodingState(new BitPatternNode(node, value, valueBits), i, 0, newCost + valueBits);
    }

    /**
     * Emits a shift code from TRANSITION_BITS and then a 5-bit value, but keeps the current mode,
     * so the following symbols are still costed in that mode.
     */
    public final EncodingState withShortRep(int i, int value) {
        BitNode node = this.previous;
        int currentMode = this.mode;
        int shiftBits = currentMode == 2 ? 4 : 5;
        int shiftCode = CompressionTables.TRANSITION_BITS[currentMode][i];
        return new EncodingState(new BitPatternNode(new BitPatternNode(node, shiftCode, shiftBits), value, 5), this.mode, 0, this.cost + shiftBits + 5);
    }
}
