package unnamed;

/**
 * Whether region-limited content is offered in the current region.
 */
public final class RegionConfig {
    public static boolean isSupportedRegion = false;
}
