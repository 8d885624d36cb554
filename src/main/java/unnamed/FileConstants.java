/*
 * Holds two storage paths and two date formats, built once when the class loads. Each path formats
 * the external storage directory into a decoded pattern with Locale.US.
 */
package unnamed;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Locale;

final public class FileConstants {
    public static final String primaryStorageDir;
    public static final String secondaryStorageDir;
    /**
     * SimpleDateFormat is not synchronized, and these shared instances keep mutable state between
     * calls.
     */
    public static final SimpleDateFormat timestampFormat;
    public static final SimpleDateFormat fileNameDateFormat;

    static {
        primaryStorageDir = String.format(Locale.US, StringDecoder.decode(1039411213804457222L), Environment.getExternalStorageDirectory());
        secondaryStorageDir = String.format(Locale.US, StringDecoder.decode(1039411102135307526L), Environment.getExternalStorageDirectory());
        timestampFormat = new SimpleDateFormat(StringDecoder.decode(1039411007646027014L), Locale.US);
        fileNameDateFormat = new SimpleDateFormat(StringDecoder.decode(1039410904566811910L), Locale.US);
    }
}
