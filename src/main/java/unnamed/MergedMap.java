/*
 * Keeps a map sorted by Comparable key in two tiers. Up to maxArraySize of the smallest keys live
 * in a sorted list of ArrayMapEntry searched by binary search, and the rest go to a TreeMap
 * overflow. Overflow holds entries only while the list is full, and every list key is smaller than
 * every overflow key. To keep this, putEntry evicts the list's last entry into overflow, and
 * removeAt refills the list from the smallest overflow entry. After makeImmutable, the mutators
 * here fail in checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class MergedMap extends AbstractMap
{
    public static final int DEFAULT_FLAGS = 0;
    public final int maxArraySize;
    public List arrayEntries;
    /**
     * Starts as the shared empty map, and getOverflowMap swaps in a TreeMap on the first write.
     * descendingOverflow is kept as that TreeMap's reverse view.
     */
    public Map overflow;
    public Map descendingOverflow;
    public boolean immutable;
    /**
     * Created lazily by entrySet. It is volatile, so once set the reference is visible to other
     * threads.
     */
    public volatile EntrySetView entrySetView;
    
    public MergedMap(final int maxArraySize) {
        super();
        this.maxArraySize = maxArraySize;
        this.arrayEntries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
        this.descendingOverflow = Collections.emptyMap();
    }
    
    public void makeImmutable() {
        if (!this.immutable) {
            // Empty tiers become the shared empty map, and non-empty ones are wrapped in
            // unmodifiable views.
            this.overflow = (this.overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflow));
            this.descendingOverflow = (this.descendingOverflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.descendingOverflow));
            this.immutable = true;
        }
    }
    
    @Override
    public final int size() {
        return this.arrayEntries.size() + this.overflow.size();
    }
    
    @Override
    public final boolean containsKey(Object o) {
        final Comparable comparable = (Comparable) o;
        return this.indexOfKey(comparable) >= 0 || this.overflow.containsKey(comparable);
    }
    
    @Override
    public final Object get(Object o) {
        final Comparable key = (Comparable) o;
        final int indexOfKey = this.indexOfKey(key);
        if (indexOfKey >= 0) {
            return ((ArrayMapEntry)this.arrayEntries.get(indexOfKey)).value;
        }
        return this.overflow.get(key);
    }
    
    @Override
    public final Object put(Object o, Object o2) {
        return this.putEntry((Comparable) o, o2);
    }
    
    public final Object putEntry(final Comparable key, final Object value) {
        this.checkMutable();
        final int index = this.indexOfKey(key);
        if (index >= 0) {
            return ((ArrayMapEntry)this.arrayEntries.get(index)).setValue(value);
        }
        this.checkMutable();
        // On the first insertion the placeholder empty list is replaced by an ArrayList sized to
        // maxArraySize. An ArrayList that later becomes empty is kept.
        if (this.arrayEntries.isEmpty() && !(this.arrayEntries instanceof ArrayList)) {
            this.arrayEntries = new ArrayList<ArrayMapEntry>(this.maxArraySize);
        }
        // Example with maxArraySize 2 and list [10, 20]: put 15 gives insertion point 1, the full
        // list evicts 20 into overflow, and the list becomes [10, 15]. Put 30 then gives insertion
        // point 2 and goes straight to overflow.
        final int insertionPoint = -(index + 1);
        if (insertionPoint >= this.maxArraySize) {
            return this.getOverflowMap().put(key, value);
        }
        final int size = this.arrayEntries.size();
        final int size2 = this.maxArraySize;
        if (size == size2) {
            // Array is full: move its last entry into the overflow map
            final ArrayMapEntry evicted = (ArrayMapEntry) this.arrayEntries.remove(size2 - 1);
            this.getOverflowMap().put(evicted.key, evicted.value);
        }
        this.arrayEntries.add(insertionPoint, new ArrayMapEntry(this, key, value));
        return null;
    }
    
    @Override
    public final Object remove(final Object o) {
        this.checkMutable();
        final Comparable key = (Comparable) o;
        final int index = this.indexOfKey(key);
        if (index >= 0) {
            return this.removeAt(index);
        }
        // With no overflow entries, the key is absent from both tiers.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(key);
    }
    
    @Override
    public final void clear() {
        this.checkMutable();
        // Only non-empty tiers are cleared, so the shared empty placeholders are not touched.
        if (!this.arrayEntries.isEmpty()) {
            this.arrayEntries.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }
    
    @Override
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySetView(this);
        }
        return this.entrySetView;
    }
    
    public final SortedMap getOverflowMap() {
        this.checkMutable();
        // The placeholder is swapped for a TreeMap only once. The descending view is taken from
        // that same TreeMap so the two stay consistent.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            final TreeMap overflow = new TreeMap();
            this.overflow = overflow;
            this.descendingOverflow = overflow.descendingMap();
        }
        return (SortedMap) this.overflow;
    }
    
    // Binary search over the sorted array; returns -(insertionPoint + 1) when absent
    public final int indexOfKey(final Comparable key) {
        int i = this.arrayEntries.size() - 1;
        if (i >= 0) {
            final int compareTo = key.compareTo(((ArrayMapEntry)this.arrayEntries.get(i)).key);
            // Fast path for keys past the last entry: -(i + 2) decodes to insertion point size,
            // which putEntry uses to send the key to overflow when the list is full.
            if (compareTo > 0) {
                return -(i + 2);
            }
            if (compareTo == 0) {
                return i;
            }
        }
        int j = 0;
        while (j <= i) {
            final int n = (j + i) / 2;
            final int compareTo2 = key.compareTo(((ArrayMapEntry)this.arrayEntries.get(n)).key);
            if (compareTo2 < 0) {
                i = n - 1;
            }
            else {
                if (compareTo2 <= 0) {
                    return n;
                }
                j = n + 1;
            }
        }
        // Example on [10, 20, 30] with key 25: the search narrows to j = 2 and i = 1, then returns
        // -3, which decodes to insertion point 2.
        return -(j + 1);
    }
    
    public final Object removeAt(final int index) {
        this.checkMutable();
        final Object value = ((ArrayMapEntry)this.arrayEntries.remove(index)).value;
        if (!this.overflow.isEmpty()) {
            // Refill the array with the smallest overflow entry
            final Iterator iterator = this.getOverflowMap().entrySet().iterator();
            final Map.Entry entry = (Map.Entry) iterator.next();
            this.arrayEntries.add(new ArrayMapEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            iterator.remove();
        }
        return value;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MergedMap)) {
            // Other maps are compared by AbstractMap's entry-by-entry rule.
            return super.equals(o);
        }
        final MergedMap mergedMap = (MergedMap)o;
        final int size = this.size();
        if (size != mergedMap.size()) {
            return false;
        }
        final int arraySize = this.arraySize();
        if (arraySize != mergedMap.arraySize()) {
            // Different tier splits can still hold the same entries, so the full entry sets are
            // compared.
            return this.entrySet().equals(mergedMap.entrySet());
        }
        for (int i = 0; i < arraySize; ++i) {
            if (!this.getArrayEntry(i).equals(mergedMap.getArrayEntry(i))) {
                return false;
            }
        }
        // If every entry is in the list, the matching lists already prove equality. Otherwise the
        // overflow maps decide.
        return arraySize == size || this.overflow.equals(mergedMap.overflow);
    }
    
    @Override
    public final int hashCode() {
        final int arraySize = this.arraySize();
        int a = 0;
        for (int i = 0; i < arraySize; ++i) {
            a += ((ArrayMapEntry)this.arrayEntries.get(i)).hashCode();
        }
        // Map.hashCode is the sum of entry hashes, so adding the overflow's hash extends the same
        // sum over all entries.
        if (this.overflow.size() > 0) {
            a += this.overflow.hashCode();
        }
        return a;
    }
    
    public final int arraySize() {
        return this.arrayEntries.size();
    }
    
    public final Map.Entry getArrayEntry(final int n) {
        return (Map.Entry) this.arrayEntries.get(n);
    }
    
    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }
}
