/*
 * Completion callback that removes its PendingRequest from the TaskOwner's pendingRequests while
 * holding that owner's lock, so the removal is serialized with other code locking the same object.
 */
package unnamed;

import com.google.android.play.core.tasks.OnCompleteListener;

public final class TaskCompletionRemover implements OnCompleteListener {
    public Object owner;
    public Object pendingRequest;

    @Override
    public final void onComplete() {
        TaskOwner taskOwner = (TaskOwner) owner;
        PendingRequest request = (PendingRequest) pendingRequest;
        synchronized (taskOwner.lock) {
            taskOwner.pendingRequests.remove(request);
        }
    }

    public TaskCompletionRemover(TaskOwner owner, PendingRequest pendingRequest) {
        this.owner = owner;
        this.pendingRequest = pendingRequest;
    }

    /**
     * Fields left null here must be set before onComplete runs.
     */
    public TaskCompletionRemover() {
        this.owner = null;
        this.pendingRequest = null;
    }
}
