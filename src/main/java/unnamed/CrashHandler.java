package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.CrashLogOpener;

/**
 * Writes an uncaught exception to the crash log file (opened by CrashLogOpener), then passes it on
 * to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Logger.error("CrashLogCatch", "uncaughtException in " + thread.getName(), throwable);
            // The crash file is normally opened with the first log line; open it now if not.
            if (com.teltario.linktomyasus.zenanywhere.utils.Logger.crashWriter == null) {
                new CrashLogOpener().run();
            }
            com.teltario.linktomyasus.zenanywhere.utils.Logger.writeCrashLog(throwable);
        } catch (Throwable ignored) {
            // The crash is still passed on below.
        }
        Thread.UncaughtExceptionHandler previous = DefaultHandlerHolder.defaultHandler;
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
