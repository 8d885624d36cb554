package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger
{

    public static LogBackend backend;
    public static boolean initialized;

    public static void debug(String tag, String message)
    {
        tag = EncodedStrings.decode(1039412987625950470L) + tag;
        // With no backend the message is dropped silently.
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
            // Levels 3 to 6 run debug, info, warn, error across the four methods.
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

    public static void errorWithTrace(String tag, String message, Exception exception)
    {
        // The stack trace follows the message and is logged at error level.
        StringBuilder builder = StringBuilderFactory.of(message);
        builder.append(EncodedStrings.decode(1039412807237324038L));
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        builder.append(writer.toString());
        Logger.error(tag, builder.toString());
    }

    /**
     * Synchronized so only one thread resolves the backend. The flag is set before trying and
     * cleared on an exception or a null backend, so a later call retries.
     */
    public static synchronized boolean ensureInitialized()
    {
        boolean ready = true;
        if(!Logger.initialized)
        {
            Logger.initialized = ready;
            try
            {
                if(Logger.backend == null)
                {
                    // A backend assigned beforehand is kept; getInstance is asked only when none
                    // is set.
                    Logger.backend = LogBackend.getInstance();
                }


                if(Logger.backend == null)
                {
                    Logger.initialized = false;
                    EncodedStrings.decode(1039413185194446086L);
                    EncodedStrings.decode(1039413163719609606L);
                    Logger.onMissingBackend();
                }
            }
            catch(Exception ignored) {
                Logger.initialized = false;
            }

        }

        return Logger.initialized;
    }

    public static void info(String tag, String message)
    {
        tag = EncodedStrings.decode(1039412927496408326L) + tag;
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
            current.write(LogBackend.format(current.level(4), tag, message));
        }
    }

    public static void warn(String tag, String message)
    {
        tag = EncodedStrings.decode(1039412897431637254L) + tag;
        if(Logger.ensureInitialized())
        {
            LogBackend current = Logger.backend;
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

    static
    {
        EncodedStrings.decode(1039412790057454854L);
        // Every process starts uninitialized, so the first log call resolves the backend.
        Logger.initialized = false;
    }
}
