package unnamed;

import com.teltario.linktomyasus.sync.ui.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Where the local logs go (job 46): a log root under the app's files directory, with the BI log
 * directory inside it, and the time formats of the log header and of each line.
 */
public final class LogConfig {

    private LogConfig() {
    }

    public static final String logRootDir = new File(App.appContext.getFilesDir(), "log").getPath();
    public static final String logDir = new File(logRootDir, "bi").getPath();
    public static final SimpleDateFormat headerTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
}
