/*
 * Holds immutable cache metadata: label, tag and time. The short constructor defaults local to
 * false and expiryMs to 0. pending always starts false and is the only field that can change after
 * construction.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class CacheMetadata {

  @Nullable public final String label;
  @Nullable public final String tag;
  public final long timeMs;
  public boolean pending;
  public final boolean local;
  public final long expiryMs;

  public CacheMetadata(@Nullable String label, @Nullable String tag, long timeMs) {
    this(label, tag, timeMs, false, 0);
  }
  
  public CacheMetadata(
      @Nullable String label,
      @Nullable String tag,
      long timeMs,
      boolean local,
      long expiryMs) {
    this.label = label;
    this.tag = tag;
    this.timeMs = timeMs;
    this.pending = false;
    this.local = local;
    this.expiryMs = expiryMs;
  }
  
}
