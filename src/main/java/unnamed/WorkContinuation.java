/*
 * Represents one node of a work-request graph: the requests it holds, their ids, and its parent
 * nodes. The constructor builds a root node with no name, no parents and the KEEP policy.
 * containsAnyPrerequisite walks from a node up through its parents recursively, sharing one
 * caller-supplied id set along the path. It reports whether any id gathered on that path reappears
 * among some node's direct-parent ids.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.ExistingWorkPolicy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class WorkContinuation extends ContinuationBase {
    public static final String TAG = WorkLogger.createTag("WorkContinuationImpl");
    public final WorkManagerImpl workManagerImpl;
    public final String name;
    public final ExistingWorkPolicy policy;
    public final List<? extends WorkRequest> work;
    public final List<WorkContinuation> parents;
    public final ArrayList<String> ids;
    public final ArrayList<String> allIds;
    public boolean enqueued;
    public OperationHandle operation;
    
    public WorkContinuation(@NonNull WorkManagerImpl workManagerImpl, @NonNull List<? extends WorkRequest> work) {
        super();
        this.workManagerImpl = workManagerImpl;
        this.name = null;
        this.policy = ExistingWorkPolicy.KEEP;
        this.work = work;
        this.parents = null;
        // Both lists receive each request's id in request order, so right after construction they
        // hold the same ids.
        this.ids = new ArrayList(this.work.size());
        this.allIds = new ArrayList();

        for(int i = 0; i < work.size(); ++i) {
            String id = ((WorkRequest)work.get(i)).getId();
            this.ids.add(id);
            this.allIds.add(id);
        }

    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Set<String> getAllPrerequisiteIds(WorkContinuation continuation) {
        // Only direct parents' ids are collected, not grandparents'. The result is empty when
        // parents is null or empty.
        Set<String> ids = new HashSet();
        List<WorkContinuation> parents = continuation.parents;
        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuation parent : parents) {
                ids.addAll(parent.ids);
            }
        }

        return ids;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean containsAnyPrerequisite(@NonNull WorkContinuation continuation, @NonNull Set<String> prereqIds) {
        // This changes the caller's set. The ids are removed again only on the false path, so a
        // true result leaves them in the set.
        prereqIds.addAll(continuation.ids);
        Set<String> allPrerequisites = getAllPrerequisiteIds(continuation);

        // Example: node C with ids {b} has parent P with ids {a}. The set becomes {b}, C's
        // prerequisites are {a} and nothing matches. Recursing into P gives {a,b}; P has no
        // parents, so the result is false.
        for (String prerequisite : prereqIds) {
            if (allPrerequisites.contains(prerequisite)) {
                return true;
            }
        }

        List<WorkContinuation> parents = continuation.parents;
        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuation parent : parents) {
                if (containsAnyPrerequisite(parent, prereqIds)) {
                    return true;
                }
            }
        }

        prereqIds.removeAll(continuation.ids);
        return false;
    }

    
}
