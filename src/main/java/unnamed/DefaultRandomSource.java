/*
 * Returns a newly created PlatformRandom from every defaultRandom call, never a shared instance.
 */
package unnamed;

import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

public class DefaultRandomSource extends PlatformServices {
    @Override
    @NotNull
    public final Random defaultRandom() {
        return new PlatformRandom();
    }
}
