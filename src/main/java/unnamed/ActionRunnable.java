/*
 * Runnable that, when run, calls execute on the delegate held by the owner passed to its
 * constructor.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
   public final TaskHolder owner;

   @Override
   public final void run() {
      owner.delegate.execute();
   }

   public ActionRunnable(TaskHolder owner, boolean flag) {
      this.owner = owner;
   }
}
