package unnamed;

import android.util.Log;

import com.teltario.linktomyasus.sync.logutilbi.BiLog;
import com.teltario.linktomyasus.sync.ui.App;

/**
 * Where Logger's lines go: android.util.Log, one line per call, at the priority the Logger method
 * names (3 debug, 4 info, 5 warn, 6 error); and the local log file through BiLog, which writes them
 * while its switch is on.
 */
public class LogBackend {

    public static final class Line {
        public final int priority;
        public final String tag;
        public final String message;

        public Line(int priority, String tag, String message) {
            this.priority = priority;
            this.tag = tag;
            this.message = message;
        }
    }

    private static LogBackend instance;

    public static synchronized LogBackend getInstance() {
        if (instance == null) {
            instance = new LogBackend();
        }
        return instance;
    }

    public static Line format(int priority, String tag, String message) {
        return new Line(priority, tag, message == null ? "null" : message);
    }

    public int level(int priority) {
        return Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority));
    }

    public synchronized void write(Line line) {
        Log.println(line.priority, line.tag, line.message);
        if (App.appContext != null) {
            BiLog.getInstance(App.appContext).log(line.priority, line.tag, line.message);
        }
    }
}
