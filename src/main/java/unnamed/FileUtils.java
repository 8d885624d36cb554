package unnamed;

import android.content.Context;
import android.net.Uri;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

/** Local paths of picked content. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file path behind uri (content without a path of its own is copied into the cache). */
    public static String getPath(Context context, Uri uri, boolean isDocument) {
        return GeneralUtility.getFilePath(context, uri);
    }
}
