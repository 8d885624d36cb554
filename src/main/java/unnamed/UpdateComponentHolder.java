package unnamed;

/**
 * The process-wide update component; set once under this class's lock.
 */
public final class UpdateComponentHolder {
    public static UpdateComponent instance;
}
