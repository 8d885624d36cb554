/*
 * Decides one value at most once per instance, even with concurrent callers. The first transform
 * call to publish its proposal wins, and callers that lose adopt the stored decision. Every caller
 * then runs onDecide with that shared decision.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.Nullable;

public abstract class Consensus<T> extends ResultTransformer {
  public static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(Consensus.class, Object.class,
      "_consensus");
  private volatile Object _consensus = LongArith.UNDECIDED;

  @Nullable
  public abstract Object propose(T proposal);

  @Override
  @Nullable
  public final Object transform(@Nullable Object affected) {
    Object decision = this._consensus;
    Object undecided = LongArith.UNDECIDED;
    // Only an undecided instance computes a proposal; once decided, the stored value is reused and
    // propose is not called again.
    if (decision == undecided) {
      decision = this.propose((T) affected);
      boolean assertionsEnabled = CoroutineIdCounter.enabled;
      AtomicReferenceFieldUpdater updater = consensusUpdater;

      boolean won;
      // If thread A stores X first, thread B's compareAndSet fails, the re-read shows X, and B
      // returns X instead of its own proposal.
      while(true) {
        if (updater.compareAndSet(this, undecided, decision)) {
          won = true;
          break;
        }

        if (updater.get(this) != undecided) {
          won = false;
          break;
        }
      }

      if (!won) {
        decision = this._consensus;
      }
    }

    this.onDecide((T) affected, decision);
    return decision;
  }

  public abstract void onDecide(T affected, @Nullable Object decision);
}
