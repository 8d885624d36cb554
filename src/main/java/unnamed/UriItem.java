package unnamed;

import android.net.Uri;

/**
 * A picked or shared file: its uri and its path type, the access state found when the uri was
 * granted (0 cannot be opened, 2 opens).
 */
public final class UriItem {
    public final int pathType;
    public final Uri uri;

    public UriItem(int pathType, Uri uri) {
        this.pathType = pathType;
        this.uri = uri;
    }
}
