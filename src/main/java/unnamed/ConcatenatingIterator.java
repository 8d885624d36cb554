/*
 * Walks two iterators in sequence and wraps each element in a `StringWrapper`. Elements from the
 * first must be `Integer`s, converted with `toString`. Elements from the second must be `String`s,
 * or a `ClassCastException` is thrown.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ConcatenatingIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;

    public ConcatenatingIterator(Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        if (this.first.hasNext()) {
            return true;
        }
        return this.second.hasNext();
    }

    @Override // java.util.Iterator
    public Object next() {
        if (this.first.hasNext()) {
            return new StringWrapper(((Integer) this.first.next()).toString());
        }
        if (this.second.hasNext()) {
            return new StringWrapper((String) this.second.next());
        }
        // Reached only when both sources are exhausted, matching the `Iterator` contract.
        throw new NoSuchElementException();
    }
}
