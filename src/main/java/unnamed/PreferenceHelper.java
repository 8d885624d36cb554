package unnamed;

/**
 * Same typed settings access as PrefStore, under the name some screens use.
 */
public final class PreferenceHelper extends PrefStore {
}
