/*
 * Immutable holder of two arbitrary values, first and second.
 */
package unnamed;

public final class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Throwable error, Object first, Object second) {
        super();
        this.first = first;
        this.second = second;
    }
}
