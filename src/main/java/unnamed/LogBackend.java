package unnamed;

import android.util.Log;

/**
 * Where Logger's lines go: android.util.Log, one line per call, at the priority the Logger method
 * names (3 debug, 4 info, 5 warn, 6 error).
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

    public void write(Line line) {
        Log.println(line.priority, line.tag, line.message);
    }
}
