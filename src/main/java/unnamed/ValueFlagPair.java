/*
 * Immutable pairing of a ValueHolder payload with a boolean flag.
 */
package unnamed;

public final class ValueFlagPair {
    public final boolean flag;
    public final ValueHolder payload;

    public ValueFlagPair(ValueHolder payload, boolean flag) {
        super();
        this.flag = flag;
        this.payload = payload;
    }
}
