package unnamed;

/**
 * Holds the uncaught-exception handler that was installed before CrashHandler, so a crash can be
 * passed on to it after the crash log is written.
 */
public final class DefaultHandlerHolder {
    public static Thread.UncaughtExceptionHandler defaultHandler;
}
