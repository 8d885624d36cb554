/*
 * Read-only list view over another zzku. Size, get, v and e read from the delegate, iteration uses
 * dedicated iterator classes, and F throws. Add, set and remove are inherited unchanged from
 * AbstractList, so they throw UnsupportedOperationException as well.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzje;
import com.google.android.gms.internal.measurement.zzku;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ReadOnlyProtoList extends AbstractList<Object> implements RandomAccess, zzku {
    public final zzku delegate;

    public ReadOnlyProtoList(zzku zzkuVar) {
        this.delegate = zzkuVar;
    }

    @Override // com.google.android.gms.internal.measurement.zzku
    public final zzku a() {
        return this;
    }

    @Override // com.google.android.gms.internal.measurement.zzku
    public final List<?> e() {
        return this.delegate.e();
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.util.List
    public final Object get(int i) {
        // The delegate is cast to LazyStringList, so get throws ClassCastException for any other
        // kind of zzku.
        return ((LazyStringList) this.delegate).get(i);
    }

    @Override // java.util.AbstractCollection, java.lang.Iterable, java.util.List
    public final Iterator<Object> iterator() {
        // The iterators are given this view, not the delegate.
        return new ProtoListIterator2(this);
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator<Object> listIterator(int i) {
        return new ProtoListIterator(this, i);
    }

    @Override // com.google.android.gms.internal.measurement.zzku
    public final void F(zzje zzje) {
        // Adding through F is refused, like every other mutation.
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.internal.measurement.zzku
    public final Object v(int i) {
        return this.delegate.v(i);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return this.delegate.size();
    }
}
