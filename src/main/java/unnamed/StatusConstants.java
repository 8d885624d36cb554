package unnamed;

/**
 * Status values the file explorer shows for its current mode.
 */
public final class StatusConstants {
    public static final String DEFAULT = "default";
    public static final String STATUS_NORMAL = "normal";
    public static final String STATUS_OK = "ok";
    public static final String STATUS_ERROR = "error";
}
