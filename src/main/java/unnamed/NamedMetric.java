/*
 * Abstract base for a named measurement with an enabled flag, whose subclasses compute the value;
 * startTime begins at -1, an optional TaskListener callback can be attached, and toString returns
 * the name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NamedMetric {
    @NotNull
    public final String name;
    public final boolean enabled;
    public long startTime;
    @Nullable
    public TaskListener callback;

    public abstract long computeValue();

    public NamedMetric(@NotNull String name, boolean enabled) {
        Preconditions.checkNotNullParameter(name, "name");
        this.name = name;
        this.enabled = enabled;
        this.startTime = -1L;
    }

    @Override
    @NotNull
    public final String toString() {
        return this.name;
    }

}
