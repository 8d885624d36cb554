/*
 * Sorts reflected constructors so that those with the most parameters come first, because it
 * compares o2's parameter count against o1's, the reverse of natural order. For o1 with three
 * parameters and o2 with one, 1.compareTo(3) is negative, so o1 sorts earlier.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.Comparator;

// Orders constructors by descending parameter count.
public final class ConstructorParamCountComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T o1, T o2) {
    Constructor<?> second = (Constructor<?>) o2;
    Comparable<Integer> t1 = second.getParameterTypes().length;
    Constructor<?> first = (Constructor<?>) o1;
    Integer t2 = first.getParameterTypes().length;
    if (t1 == t2) {
      return 0;
    }
    if (t1 == null) {
      return -1;
    }
    if (t2 == null) {
      return 1;
    }
    return t1.compareTo(t2);
  }
}
