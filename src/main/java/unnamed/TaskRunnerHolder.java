/*
 * Holds one TaskQueue built on okhttp's shared TaskRunner.INSTANCE; the minutes unit is only
 * null-checked and never stored.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.concurrent.TaskRunner;

import org.jetbrains.annotations.NotNull;

public final class TaskRunnerHolder {
    @NotNull
    public final TaskQueue taskRunner;

    public TaskRunnerHolder() {
        final TimeUnit delayUnit = TimeUnit.MINUTES;
        Preconditions.checkNotNullParameter(delayUnit, "timeUnit");
        this.taskRunner = new TaskQueue(TaskRunner.INSTANCE);
    }
}
