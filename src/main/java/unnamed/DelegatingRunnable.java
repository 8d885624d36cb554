package unnamed;

/**
 * A {@link Runnable} that runs the wrapped task.
 */
public final class DelegatingRunnable implements Runnable {

  /**
   * Every run is passed straight to this task.
   */
  public final DeferredTask target;

  public DelegatingRunnable(DeferredTask target) {
    this.target = target;
  }

  @Override
  public void run() {
    target.run();
  }
}
