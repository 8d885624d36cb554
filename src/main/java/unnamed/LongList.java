/*
 * Growable list of primitive longs. values holds the backing array and size counts the slots in
 * use. add doubles the capacity when full, for example from 32 to 64 on the 33rd value. get checks
 * the index against size, not capacity.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
	public Object values;
	public int size;
	
	public LongList() {
		values = new long[32];
	}

	public LongList(int size, String values) {
		this.size = size;
		this.values = values;
	}
	
	public void add(long value) {
		if (size == ((long[]) values).length) {
			values = Arrays.copyOf((long[]) values, size * 2);
		}
		((long[]) values)[size++] = value;
	}
	
	public long get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
		}
		return ((long[]) values)[index];
	}
}
