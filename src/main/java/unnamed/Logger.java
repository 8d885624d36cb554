/*
 * A static logging front end that looks up a LogBackend on first use and writes each message at a
 * numeric level: 3 for debug, 4 info, 5 warn, 6 error. Each level method adds a level-specific
 * prefix to the tag, calls ensureInitialized, and writes only if that returns true. The many alias
 * methods forward to these four. The Throwable variants append a stack trace to the message, and
 * the no-argument variants log their caller's stack frame under a fixed tag. The backend and the
 * initialized flag are shared static state, set up under the synchronized initializer.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger
{

    /**
     * Shared by every level method and kept once assigned; ensureInitialized fetches it only while
     * it is null.
     */
    public static LogBackend backend;
    /**
     * False again after a failed setup, so the next logging call retries the lookup.
     */
    public static boolean initialized;

    public static void debug(String tag, String message)
    {
        // The prefix is added before the initialization check, so it is built even when nothing is
        // written.
        tag = EncodedStrings.decode(1039412987625950470L) + tag;
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
            // The backend is read into a local so level() and write() use the same instance; 3
            // equals android.util.Log.DEBUG.
            current.write(LogBackend.format(current.level(3), tag, message));
        }
    }

    public static void error(String tag, String message)
    {
        tag = EncodedStrings.decode(1039412867366866182L) + tag;
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
            current.write(LogBackend.format(current.level(6), tag, message));
        }
    }

    public static void errorWithTrace(String tag, String message, Throwable exception)
    {
        // The stack trace is printed into a StringWriter and added after a separator, and the
        // whole text is then logged at error level.
        StringBuilder builder = StringBuilderFactory.of(message);
        builder.append(EncodedStrings.decode(1039412807237324038L));
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        builder.append(writer.toString());
        Logger.error(tag, builder.toString());
    }

    public static synchronized boolean ensureInitialized()
    {
        boolean ready = true;
        if(!Logger.initialized)
        {
            // The flag is set to true before the lookup, and both failure paths below set it back
            // to false.
            Logger.initialized = ready;
            try
            {
                if(Logger.backend == null)
                {
                    Logger.backend = LogBackend.getInstance();
                }


                // Reached when getInstance returns null; the flag is reset first, so this call
                // returns false and nothing is written.
                if(Logger.backend == null)
                {
                    Logger.initialized = false;
                    EncodedStrings.decode(1039413185194446086L);
                    EncodedStrings.decode(1039413163719609606L);
                    Logger.onMissingBackend();
                }
            }
            catch(Exception ignored) {
                // Any exception during setup is swallowed, and that logging call then writes
                // nothing.
                Logger.initialized = false;
            }

        }

        // Being synchronized, concurrent first calls cannot both run the lookup.
        return Logger.initialized;
    }

    public static void info(String tag, String message)
    {
        tag = EncodedStrings.decode(1039412927496408326L) + tag;
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
            // Level 4 equals Log.INFO.
            current.write(LogBackend.format(current.level(4), tag, message));
        }
    }

    public static void warn(String tag, String message)
    {
        tag = EncodedStrings.decode(1039412897431637254L) + tag;
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
            // Level 5 equals Log.WARN.
            current.write(LogBackend.format(current.level(5), tag, message));
        }
    }

    public static void initHook()
    {
        EncodedStrings.decode(1039412957561179398L);
    }

    public static void onMissingBackend()
    {
        EncodedStrings.decode(1039412837302095110L);
    }

    public static void error(String tag, String message, Throwable throwable)
    {
        // Every Throwable-taking error alias below ends here, giving one error entry with the
        // trace attached.
        Logger.errorWithTrace(tag, message, throwable);
    }

    public static void exception(String tag, String message, Throwable throwable)
    {
        Logger.error(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable)
    {
        Logger.error(tag, message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable)
    {
        Logger.error(tag, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable)
    {
        Logger.error(tag, message, throwable);
    }

    public static void debug(String tag, String message, Throwable throwable)
    {
        // Unlike the error variants, this one uses Log.getStackTraceString, joins with a newline
        // and logs at debug level.
        Logger.debug(tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    public static void logError(String tag, String message)
    {
        Logger.error(tag, message);
    }

    /**
     * These aliases forward tag and message unchanged; the level method adds the prefix.
     */
    public static void logWarning(String tag, String message)
    {
        Logger.warn(tag, message);
    }

    public static void warning(String tag, String message)
    {
        Logger.warn(tag, message);
    }

    public static void w(String tag, String message)
    {
        Logger.warn(tag, message);
    }

    public static void logInfo(String tag, String message)
    {
        Logger.info(tag, message);
    }

    public static void i(String tag, String message)
    {
        Logger.info(tag, message);
    }

    public static void print(String tag, String message)
    {
        Logger.info(tag, message);
    }

    public static void logDebug(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    public static void d(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    public static void log(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    public static void logMessage(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    public static void writeLine(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    public static void logVerbose(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    public static void verbose(String tag, String message)
    {
        Logger.debug(tag, message);
    }

    /** The decompiled call sites lost these calls' arguments: each logs where it was called from. */
    public static void verbose()
    {
        Logger.debug(TRACE_TAG, caller());
    }

    public static void trace()
    {
        Logger.debug(TRACE_TAG, caller());
    }

    public static void logOrientationChange()
    {
        Logger.debug(TRACE_TAG, caller());
    }

    public static void traceWarn()
    {
        Logger.warn(TRACE_TAG, caller());
    }

    private static final String TRACE_TAG = "trace";

    /**
     * Index 0 is this method and index 1 is the public no-argument method, so index 2 is the code
     * that called it; a shorter stack gives an empty string.
     */
    private static String caller()
    {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length > 2 ? stack[2].toString() : "";
    }

    /** Appends the hidden text for key and the flag to builder, then logs the result under tag. */
    public static void logFlag(long key, StringBuilder builder, boolean flag, String tag)
    {
        // The caller's builder is changed in place and keeps the appended text after the call; the
        // flag is added as true or false.
        builder.append(StringDecoder.decode(key)).append(flag);
        Logger.debug(tag, builder.toString());
    }

    public static void logBoolean(long key, StringBuilder builder, boolean flag, String tag)
    {
        // These aliases pass all four arguments through to logFlag unchanged.
        Logger.logFlag(key, builder, flag, tag);
    }

    public static void logResult(long key, StringBuilder builder, boolean flag, String tag)
    {
        Logger.logFlag(key, builder, flag, tag);
    }

    public static void appendAndLog(long key, StringBuilder builder, boolean flag, String tag)
    {
        Logger.logFlag(key, builder, flag, tag);
    }

    public static void logAppended(long key, StringBuilder builder, boolean flag, String tag)
    {
        Logger.logFlag(key, builder, flag, tag);
    }

    public static void appendFlagAndLog(long key, StringBuilder builder, boolean flag, String tag)
    {
        Logger.logFlag(key, builder, flag, tag);
    }

    static
    {
        EncodedStrings.decode(1039412790057454854L);
        // The class starts uninitialized, so the first logging call runs the backend lookup.
        Logger.initialized = false;
    }
}
