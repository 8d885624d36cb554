/*
 * Wraps a zzii so its zza result is computed once and then cached, using double-checked locking on
 * the volatile initialized flag.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzii;

import java.util.Objects;

import javax.annotation.CheckForNull;

public final class MemoizingSupplier implements zzii {
  @CheckForNull
  public volatile zzii delegate;
  public volatile boolean initialized;
  @CheckForNull
  public Object value;

  public MemoizingSupplier(zzii supplier) {
    delegate = supplier;
  }

  @Override
  public final Object zza() {
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          zzii delegate = this.delegate;
          Objects.requireNonNull(delegate);
          Object value = delegate.zza();
          this.value = value;
          // initialized is written after value, so the volatile write makes value visible to
          // threads that skip the lock; the delegate is then dropped.
          initialized = true;
          this.delegate = null;
          return value;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    Object delegate = this.delegate;
    StringBuilder sb = new StringBuilder();
    sb.append("Suppliers.memoize(");
    // A null delegate means the value was already computed, so that value is shown instead.
    if (delegate == null) {
      sb.append("<supplier that returned ").append(value).append(">");
    } else {
      sb.append(delegate);
    }
    return sb.append(")").toString();
  }
}
