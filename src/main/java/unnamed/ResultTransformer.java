/*
 * Abstract hook mapping one nullable value to another, supplied by subclasses.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public abstract class ResultTransformer
{
    @Nullable
    public abstract Object transform(@Nullable final Object input);
}
