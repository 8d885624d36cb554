package unnamed;

import android.content.Context;

/** State of one "upload logs" run: the app context and how many log files are done. */
public final class LogUploader {
    private static LogUploader instance;

    public final Context context;
    public int processedCount;

    private LogUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LogUploader(context);
        }
        return instance;
    }
}
