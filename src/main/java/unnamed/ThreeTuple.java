/*
 * Holds two Identifiers and a Status as a value whose equality compares all three fields, treating
 * two nulls as equal.
 */
package unnamed;

/** Container for a <i>tuple</i> consisting of two {@code Identifier}s and a {@code Status}. */
public final class ThreeTuple {
  public final Identifier first;
  public final Identifier second;
  public final Status third;

  public ThreeTuple(Identifier one, Identifier two, Status status) {
    first = one;
    second = two;
    third = status;
  }

  @Override public boolean equals(Object other) {
    if (!(other instanceof ThreeTuple)) {
      return false;
    }
    ThreeTuple o = (ThreeTuple) other;

    return equalsNullSafe(first, o.first)
        && equalsNullSafe(second, o.second)
        && equalsNullSafe(third, o.third);
  }

  /**
   * Prints the Status's number field rather than the Status itself, so a tuple shows as [ a , b :
   * 5 ] or [ a , b : null ].
   */
  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[ ")
           .append(first)
           .append(" , ")
           .append(second)
           .append(" : ")
           .append((third == null) ? "null" : third.number)
           .append(" ]");

    return builder.toString();
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    if (null == a) {
      return (null == b);
    }

    return a.equals(b);
  }

  public static int hashCodeNullSafe(Object obj) {
    return ((null != obj) ? obj.hashCode() : 0);
  }

  @Override public int hashCode() {
    // XOR of the three null-safe hashes, with null counting as 0. Swapping first and second gives
    // the same hash, which is allowed because a hash collision need not mean equality.
    return hashCodeNullSafe(first) ^
           hashCodeNullSafe(second) ^
           hashCodeNullSafe(third);
  }
}
