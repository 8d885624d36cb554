/*
 * Orders comparables in descending order by calling `b.compareTo(a)`. For example, `compare(1, 2)`
 * returns a positive value, so 2 sorts before 1. Null arguments are rejected. `reversed` returns
 * the ascending `NaturalOrderComparator` singleton rather than wrapping this one.
 */
package unnamed;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public final class ReverseNaturalComparator implements Comparator<Comparable<Object>> {

    @NotNull
    public static final ReverseNaturalComparator INSTANCE = new ReverseNaturalComparator();

    @Override // java.util.Comparator
    public final int compare(Comparable<Object> comparable, Comparable<Object> comparable2) {
        Comparable<Object> a = comparable;
        Comparable<Object> b = comparable2;
        Preconditions.checkNotNullParameter(a, "a");
        Preconditions.checkNotNullParameter(b, "b");
        return b.compareTo(a);
    }

    @Override // java.util.Comparator
    @NotNull
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>) (Comparator) NaturalOrderComparator.INSTANCE;
    }
}
