package unnamed;

/**
 * The launcher-app list for the PC: json describes each app (label, package, icon offset and
 * size) and payload holds the PNG icons one after another.
 */
public final class AppListData {
    public String json = null;
    public byte[] payload = null;
}
