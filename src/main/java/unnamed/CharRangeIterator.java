/*
 * Walks chars from start to end inclusive in increments of step, with hasMore tracking whether end
 * has been returned yet.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends CharIteratorBase {
  public final int end;
  public boolean hasMore;
  public int next;
  public final int step;

  public CharRangeIterator(char start, char end, int step) {
    this.step = step;
    this.end = end;
    boolean empty;
    // A positive step with start after end, or a negative step with start before end, is empty;
    // e.g. 'c' to 'a' by 1 yields nothing.
    if(this.step > 0) {
      empty = Preconditions.compare(start, end) > 0;
    } else {
      empty = Preconditions.compare(start, end) < 0;
    }

    this.hasMore = !empty;
    char first;
    if(!this.hasMore) {
      first = end;
    } else {
      first = start;
    }

    this.next = first;
  }

  @Override
  public final boolean hasNext() {
    return this.hasMore;
  }

  @Override
  public final char nextChar() {
    int value = this.next;
    // Returning end clears hasMore, so the following call throws, and an empty range starts at end
    // with hasMore already false.
    if(this.next == this.end) {
      if(!this.hasMore) {
        throw new NoSuchElementException();
      }

      this.hasMore = false;
    } else {
      this.next += this.step;
    }

    return (char)value;
  }
}
