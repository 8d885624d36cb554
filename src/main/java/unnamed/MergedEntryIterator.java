/*
 * Iterates a MergedMap's entries, first by position through its arrayEntries list, then through an
 * iterator over its overflow map's entry set, which is created once on first need.
 */
package unnamed;

import java.util.Iterator;

public final class MergedEntryIterator implements Iterator {
    public boolean nextCalled;
    public final MergedMap owner;
    public Iterator entryIterator;
    public int index;

    public MergedEntryIterator(final MergedMap owner) {
        this.owner = owner;
        // Starts at -1 so the first next() returns list slot 0.
        this.index = -1;
    }

    public final Iterator getEntryIterator() {
        Iterator entryIterator;
        if ((entryIterator = this.entryIterator) == null) {
            entryIterator = this.owner.overflow.entrySet().iterator();
            this.entryIterator = entryIterator;
        }
        return entryIterator;
    }

    @Override
    public final boolean hasNext() {
        boolean hasMore = true;
        // Past the list, entries remain only if overflow is non-empty and its iterator has more.
        if (this.index + 1 >= this.owner.arrayEntries.size()) {
            if (!this.owner.overflow.isEmpty()) {
                if (!this.getEntryIterator().hasNext()) {
                    return false;
                }
            }
            else {
                hasMore = false;
            }
        }
        return hasMore;
    }

    @Override
    public final Object next() {
        this.nextCalled = true;
        // With three list entries, index 2 becomes 3, so the call falls through to the overflow
        // iterator.
        if (++this.index < this.owner.arrayEntries.size()) {
            return this.owner.arrayEntries.get(this.index);
        }
        return this.getEntryIterator().next();
    }

    @Override
    public final void remove() {
        if (!this.nextCalled) {
            throw new IllegalStateException("remove() was called before next()");
        }
        // Cleared so a second remove() without a new next() throws.
        this.nextCalled = false;
        this.owner.checkMutable();
        if (this.index < this.owner.arrayEntries.size()) {
            // Index steps back so the next call to next() reaches the entry now at the removed
            // position.
            this.owner.removeAt(this.index--);
        }
        else {
            this.getEntryIterator().remove();
        }
    }
}
