/*
 * An Iterable whose iterator() always returns the shared EmptyIterators.EMPTY instance.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable {
    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return EmptyIterators.EMPTY;
    }
}
