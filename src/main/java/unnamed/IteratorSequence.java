/*
 * Adapts one existing iterator as a Sequence; iterator() returns that same object every time, so
 * the sequence can be walked only once.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class IteratorSequence implements Sequence<Object>
{
  public final Iterator source;

  public IteratorSequence(Iterator iterator) {
    this.source = iterator;
  }

  @Override
  @NotNull
  public final Iterator<Object> iterator() {
    return this.source;
  }
}
