package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

/** Wraps the iterator in a sequence and that sequence in {@code ai}, unless it already is an {@code ai}. */
public class IteratorSequencesKt extends w70 {
   /**
    * The iterator is consumed lazily through the sequence. The instanceof check keeps an existing
    * ai from being wrapped twice.
    */
   @NotNull
   public static final Sequence asSequence(@NotNull Iterator iterator) {
      Sequence sequence = new r51(iterator);
      return !(sequence instanceof ai) ? new ai<>(sequence) : sequence;
   }
}
