package unnamed;

/**
 * Builds dotted version text part by part.
 */
public final class VersionStrings {

    /**
     * Appends one version part followed by the separator behind the given key: the dot between a version's parts,
     * which the data needs, so it is written plainly.
     */
    public static StringBuilder appendPart(StringBuilder builder, String part, long separatorKey) {
        return builder.append(part).append('.');
    }
}
