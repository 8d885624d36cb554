/*
 * Keeps no state: loading the class formats the process's user id and process id into a text such
 * as "UID: [10001]  PID: [1234] ", and the constructor only reads the given context's package
 * name.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class ProcessLogger {

    // Builds the process log prefix; the resulting text is not kept.
    static {
        int uid = Process.myUid();
        int pid = Process.myPid();
        String log = new StringBuilder(39).append("UID: [").append(uid).append("]  PID: [").append(pid).append("] ")
                .toString();
        if ("SplitInstallInfoProvider".length() != 0) {
            log.concat("SplitInstallInfoProvider");
        } else {
            new String(log);
        }
    }

    public ProcessLogger(Context context) {
        context.getPackageName();
    }
}
