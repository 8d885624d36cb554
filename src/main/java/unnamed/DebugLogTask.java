package unnamed;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.zenanywhere.ui.UploadLogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Collects the app's debug log: the process's logcat buffer is written to a time-stamped file in
 * the app's log directory, so the log upload sends it with a problem report.
 */
public final class DebugLogTask extends Thread {
    public static final String TAG = "DebugLogTask";
    public final Context context;

    public DebugLogTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        File file = new File(LogConfig.dir(), "debug_log_" + System.currentTimeMillis() + ".txt");
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "time").redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            process.waitFor();
            Logger.info(TAG, "debug log written to " + file.getAbsolutePath());
        } catch (Exception e) {
            Logger.error(TAG, "debug log collection failed", e);
        }
        // The collected logs go on to the upload screen.
        this.context.startActivity(new Intent(this.context, UploadLogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
