/*
 * Supplies one shared logger, created on first request, and builds short prefixed tags.
 * ThresholdLogger lets each log method proceed only when its fixed number is at or above the
 * logger's level.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class Logger2 {

    /**
     * Read and set under the class lock in getInstance. A non-null value stored here before the
     * first call is returned instead of the default.
     */
    public static Logger2 sInstance;

    /**
     * The method and the inner block lock the same Logger2 class monitor, so entering it twice is
     * harmless.
     */
    public static synchronized Logger2 getInstance() {
        Logger2 logger;
        synchronized (Logger2.class) {
            if (sInstance == null) {
                sInstance = new ThresholdLogger(3);
            }
            logger = sInstance;
        }
        return logger;
    }

    /**
     * Output is at most 23 characters. A 25-character tag keeps its first 20, giving "WM-" plus 20
     * characters, and shorter tags are kept whole.
     */
    public static String createTag(@NonNull String tag) {
        int length = tag.length();
        StringBuilder builder = new StringBuilder(23);
        builder.append("WM-");
        if (length >= 20) {
            builder.append(tag.substring(0, 20));
        } else {
            builder.append(tag);
        }
        return builder.toString();
    }

    public abstract void debug(Throwable... throwables);

    public abstract void error(Throwable... throwables);

    public abstract void info(Throwable... throwables);

    public abstract void warning(Throwable... throwables);

    public static final class ThresholdLogger extends Logger2 {

        /**
         * With level 5, warning (5) and error (6) pass their checks, while debug (3) and info (4)
         * do not.
         */
        public int level;

        public ThresholdLogger(int level) {
            this.level = level;
        }

        @Override
        public final void debug(Throwable... throwables) {
            if (this.level <= 3) {
                // An empty varargs array skips the read of index 0.
                if (throwables.length >= 1) {
                    Throwable throwable = throwables[0];
                }
            }
        }

        @Override
        public final void error(Throwable... throwables) {
            if (this.level <= 6) {
                if (throwables.length >= 1) {
                    Throwable throwable = throwables[0];
                }
            }
        }

        @Override
        public final void info(Throwable... throwables) {
            if (this.level <= 4) {
                if (throwables.length >= 1) {
                    Throwable throwable = throwables[0];
                }
            }
        }

        @Override
        public final void warning(Throwable... throwables) {
            if (this.level <= 5) {
                if (throwables.length >= 1) {
                    Throwable throwable = throwables[0];
                }
            }
        }
    }
}
