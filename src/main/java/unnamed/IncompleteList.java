/*
 * Wraps a JobNodeList as an Incomplete state: a() always reports false, and b() returns the
 * wrapped list.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;

import org.jetbrains.annotations.NotNull;

public final class IncompleteList implements Incomplete {
    @NotNull
    public final JobNodeList list;

    @Override
    public final boolean a() {
        return false;
    }

    public IncompleteList(@NotNull JobNodeList nodeList) {
        this.list = nodeList;
    }

    @Override
    @NotNull
    public final JobNodeList b() {
        return this.list;
    }

    @Override
    @NotNull
    public final String toString() {
        // Only in debug mode does the text come from the list, tagged "New".
        return CoroutineIdCounter.debugMode ? this.list.describe("New") : super.toString();
    }
}
