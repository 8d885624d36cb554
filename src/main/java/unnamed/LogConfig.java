package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.ui.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Where the local logs go (job 46): the app's private directory that the debug-log upload lists
 * (UploadLogActivity: getDir of the files directory's name, which getDir creates), and the time
 * formats of the log file's name and of each line.
 */
public final class LogConfig {

    private LogConfig() {
    }

    public static final String logRootDir = dir().getPath();
    public static final String logDir = logRootDir;
    public static final SimpleDateFormat headerTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    /** The log directory of the running app, created when missing. */
    public static File dir() {
        return App.appContext.getDir(App.appContext.getFilesDir().getName(), Context.MODE_PRIVATE);
    }
}
