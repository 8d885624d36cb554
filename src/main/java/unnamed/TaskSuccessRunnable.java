/*
 * Delivers a task's result to its success listener, if one is set. Reading the listener and
 * calling it both happen inside one synchronized block, and getResult is called only when a
 * listener is present.
 */
package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class TaskSuccessRunnable implements Runnable {

  public final com.google.android.play.core.tasks.c task;
  public final TaskResult result;

  public TaskSuccessRunnable(com.google.android.play.core.tasks.c task, TaskResult result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    synchronized (this.task.b) {
      OnSuccessListener listener = this.task.c;
      if (listener != null) {
        listener.onSuccess(this.result.getResult());
      }
    }
  }
}
