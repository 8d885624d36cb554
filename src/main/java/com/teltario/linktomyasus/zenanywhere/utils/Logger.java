/*
 * Appends timestamped log lines to a file that is reopened whenever
 * GeneralUtility.isSameDay(lastLogTime) is false, and writes stack traces to crashWriter when it
 * is set. The level methods build one line from timestamp(), separators, a tag and a message, and
 * hand it to writeLine, the only method that appends to remoteWriter. When writeLine needs a new
 * file it calls startRemoteLog, which opens the file on a new thread and swaps remoteFileWriter
 * and remoteWriter under the Logger class lock that writeLine also holds.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;

import com.teltario.linktomyasus.sync.ui.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import unnamed.AccountApi;
import unnamed.StringDecoder;

public final class Logger {
    static {
        StringDecoder.decode(1038448402395778310L);
        StringDecoder.decode(1038448376625974534L);
    }

    /**
     * Zero means no file has been started yet; otherwise it holds the time writeLine last passed
     * to startRemoteLog, not the time of the last line written.
     */
    public static long lastLogTime = 0;

    /**
     * The file work runs on a new thread, so callers, including writeLine while it holds the class
     * lock, return without waiting on file I/O; the timestamp picks the file name together with
     * the remote log type.
     */
    public static void startRemoteLog(final Long timeStamp){
        logDebug(StringDecoder.decode(1038448844777409798L), StringDecoder.decode(1038448819007606022L));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = GeneralUtility.getLogFilePath(timeStamp, UserInfo.logType.Remote.getNumericType());
                    logDebug(StringDecoder.decode(1038450107497794822L), StringDecoder.decode(1038450081727991046L) + fileName);
                    File fd = new File(fileName);
                    fd.createNewFile();

                    // Instantiate the writer object so that we can write logs in it
                    FileWriter newFileWriter = new FileWriter(fd, true);
                    // Same monitor as the static synchronized writeLine, so no line is appended
                    // while the old writer is being closed and replaced; a failure closing the old
                    // writer is ignored so the new one is still installed.
                    synchronized (Logger.class) {
                        if (remoteWriter != null) {
                            try {
                                remoteWriter.close();
                            } catch (Exception ignored) {
                            }
                        }
                        remoteFileWriter = newFileWriter;
                        remoteWriter = new BufferedWriter(newFileWriter);
                    }
                    final String tag = StringDecoder.decode(1038450038778318086L);
                    final String message = StringDecoder.decode(1038450013008514310L) + timestamp() + StringDecoder.decode(1038449858389691654L);
                    DateFormat format = new SimpleDateFormat(StringDecoder.decode(1038448522654862598L));
                    format.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(1038448419575647494L)));
                    logDebug(tag, message + format.format(new Date(System.currentTimeMillis())));

                    // Reached only if the file was opened; any exception above skips it and goes
                    // to logException instead.
                    AccountApi.getInstance(App.context).updateLogs();
                } catch(Exception e) {
                    logException(StringDecoder.decode(1038449802555116806L), StringDecoder.decode(1038449776785313030L), e);
                }
            }
        }).start();
    }

    /**
     * remoteWriter always wraps remoteFileWriter, and startRemoteLog replaces both together; this
     * file only reads crashWriter, and while it is null writeCrashLog drops the trace.
     */
    public static FileWriter remoteFileWriter;
    public static FileWriter crashFileWriter;
    public static BufferedWriter remoteWriter;
    public static BufferedWriter crashWriter;

    /**
     * Produces two writeLine calls: a header with tag s1 and message s2, then the full stack trace
     * of t captured through printStackTrace into a StringWriter.
     */
    public static final void logException(final String s1, final String s2, final Throwable t) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        final String s3 = sw.toString();
        final String s4 = timestamp() + StringDecoder.decode(1038449244209368326L) + StringDecoder.decode(1038449222734531846L) + StringDecoder.decode(1038449192669760774L) + s1 + StringDecoder.decode(1038449179784858886L) + s2;
        writeLine(s4);
        writeLine(s3);
    }

    public static final String timestamp() {
        return new SimpleDateFormat(StringDecoder.decode(1038448625734077702L)).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Goes to crashWriter rather than the remote log and is flushed straight away; if writing
     * fails, the exception is logged through logException into the remote log.
     */
    public static void writeCrashLog(final Throwable t) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        final String s3 = sw.toString();
            if (Logger.crashWriter != null) {
                try {
                    Logger.crashWriter.write(timestamp() + StringDecoder.decode(1038449171194924294L) + StringDecoder.decode(1038449119655316742L) + StringDecoder.decode(1038449089590545670L));
                    Logger.crashWriter.write(s3);
                    Logger.crashWriter.flush();Logger.crashWriter.newLine();
                    Logger.crashWriter.newLine();
                }
                catch (Exception e) {
                    logException(StringDecoder.decode(1038449076705643782L), StringDecoder.decode(1038449046640872710L), e);
                }
            }
    }

    public static synchronized void writeLine(final String s) {
        Long now = System.currentTimeMillis();
        if(lastLogTime == 0) {
            // lastLogTime is set before startRemoteLog because startRemoteLog immediately calls
            // logDebug, which re-enters this method on the same thread; the monitor is reentrant,
            // and with lastLogTime already non-zero the nested call takes one of the other
            // branches instead of starting another file.
            lastLogTime = now;
            startRemoteLog(now);
            logDebug(StringDecoder.decode(1038448952151592198L), StringDecoder.decode(1038448926381788422L));

            new Thread(new CrashLogOpener()).start();
        }
        else if (GeneralUtility.isSameDay(lastLogTime)) {
            // Just after a restart remoteWriter can still be null or the earlier writer, since the
            // new one is installed by the background thread; with a null writer the line is
            // skipped.
            if (Logger.remoteWriter != null) {
                try {
                    Logger.remoteWriter.append(s);
                    Logger.remoteWriter.flush();
                    Logger.remoteWriter.newLine();
                }
                catch (Exception e) {
                    // Write errors go to android.util.Log rather than back through writeLine,
                    // which would hit the same failing writer.
                    android.util.Log.e(StringDecoder.decode(1038448745993161990L), StringDecoder.decode(1038448720223358214L), e);
                }
            }
        }
        else {
            lastLogTime = now;
            startRemoteLog(now);
        }
    }

    public static final void logInfo(final String s1, final String s2) {
        final String s3 = timestamp() + StringDecoder.decode(1038449536267144454L) + StringDecoder.decode(1038449514792307974L) + StringDecoder.decode(1038449484727536902L) + s1 + StringDecoder.decode(1038449471842635014L) + s2;
        writeLine(s3);
    }

    public static final void logWarning(final String s1, final String s2) {
        final String s3 = timestamp() + StringDecoder.decode(1038449317223812358L) + StringDecoder.decode(1038449295748975878L) + StringDecoder.decode(1038449265684204806L) + s1 + StringDecoder.decode(1038449252799302918L) + s2;
        writeLine(s3);
    }

    public static final void logDebug(final String s1, final String s2) {
        final String s3 = timestamp() + StringDecoder.decode(1038449463252700422L) + StringDecoder.decode(1038449441777863942L) + StringDecoder.decode(1038449411713092870L) + s1 + StringDecoder.decode(1038449398828190982L) + s2;
        writeLine(s3);
    }

    public static final void logError(final String s1, final String s2) {
        final String s3 = timestamp() + StringDecoder.decode(1038449609281588486L) + StringDecoder.decode(1038449587806752006L) + StringDecoder.decode(1038449557741980934L) + s1 + StringDecoder.decode(1038449544857079046L) + s2;
        writeLine(s3);
    }

    public static final void logVerbose(final String s1, final String s2) {
        final String s3 = timestamp() + StringDecoder.decode(1038449390238256390L) + StringDecoder.decode(1038449368763419910L) + StringDecoder.decode(1038449338698648838L) + s1 + StringDecoder.decode(1038449325813746950L) + s2;
        writeLine(s3);
    }

    /**
     * debug and log both forward to logDebug; error forwards to logException.
     */
    public static void debug(final String s1, final String s2) {
        logDebug(s1, s2);
    }

    public static void log(final String s1, final String s2) {
        logDebug(s1, s2);
    }

    public static void info(final String s1, final String s2) {
        logInfo(s1, s2);
    }

    public static void warn(final String s1, final String s2) {
        logWarning(s1, s2);
    }

    public static void verbose(final String s1, final String s2) {
        logVerbose(s1, s2);
    }

    public static void error(final String s1, final String s2, final Throwable t) {
        logException(s1, s2, t);
    }
}
