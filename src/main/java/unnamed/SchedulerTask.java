/*
 * Base for scheduler runnables: subclasses supply run, and getMode reads the mode from the current
 * task context on each call rather than storing it.
 */
package unnamed;

import kotlin.jvm.JvmField;

import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TaskMode;

import org.jetbrains.annotations.NotNull;

/**
 * Runnable that carries the time it was submitted and the context it runs in.
 */
public abstract class SchedulerTask implements Runnable {

    @JvmField
    public long submissionTime;

    @JvmField
    @NotNull
    public TaskContext taskContext;

    public SchedulerTask(long submissionTime, @NotNull TaskContext taskContext) {
        // A null context is rejected before any field is assigned.
        Preconditions.checkParameterNotNull(taskContext, "taskContext");
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public SchedulerTask() {
        // Starts with submission time 0 and the shared default context.
        this(0L, DefaultTaskContext.INSTANCE);
    }

    @NotNull
    public final TaskMode getMode() {
        return this.taskContext.getTaskMode();
    }
}
