/*
 * Subclass of t0 seeded with l.y(). Both getters cast the inherited field O to l, and return x()
 * as the count and z() as the label.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzln;

public final class LiteMessageWrapper extends com.google.android.gms.internal.measurement.t0 implements zzln {
   public LiteMessageWrapper() {
      super(com.google.android.gms.internal.measurement.l.y());
   }

   public LiteMessageWrapper(AccessMarker marker) {
      super(com.google.android.gms.internal.measurement.l.y());
   }

   public final int getCount() {
      return ((com.google.android.gms.internal.measurement.l) O).x();
   }

   public final String getLabel() {
      return ((com.google.android.gms.internal.measurement.l) O).z();
   }
}
