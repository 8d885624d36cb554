/*
 * Buffers formatted log lines in memory and writes them in batches through LogFileWriter, always
 * passing the same path string, which is fixed at class load. log() builds one line from its
 * String and Integer arguments, adds a running number and a timestamp, queues the line, then calls
 * flush(). flush() drains the whole queue into one text block and starts a writer. It then leaves
 * flushing set, so no second batch starts until the writer's completion callback clears the flag
 * and flushes again to pick up lines queued in the meantime.
 */
package com.teltario.linktomyasus.sync.logutilbi;

import android.content.Context;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import unnamed.LogConfig;
import unnamed.Logger;
import unnamed.StringDecoder;

public final class BiLog
{
  public static BiLog instance;
  /**
   * Built once during class initialization, so every batch in this process gets the same path
   * under LogConfig.logDir.
   */
  public static final String header;
  /**
   * Static and recomputed on every getInstance call, so a preference change or a removed log
   * directory takes effect on the next lookup.
   */
  public static boolean enabled;
  public LinkedList<String> pendingLines;
  /**
   * Incremented before it is formatted, so the first queued line is numbered 1.
   */
  public long lineCounter = 0L;
  /**
   * Guarded by this object's monitor, because log(), flush() and the writer callback all read or
   * change it.
   */
  public boolean flushing = false;
  
  // Called by the writer thread once a batch is written, so the next batch can be flushed
  public OnBILogListener flushListener = new OnBILogListener()
  {
    @Override
    public final void onComplete()
    {
      synchronized (BiLog.this)
      {
        BiLog.this.flushing = false;
        BiLog.this.flush();
      }
    }
  };
  
  static
  {
    StringDecoder.decode(1039412248891575558L);
    Locale locale = Locale.US;
    // The timestamp in the name is taken once, when the class is first loaded, not each time a
    // batch is written.
    header = String.format(locale, "%s" + File.separator + "%s", new Object[] { LogConfig.logDir, String.format(locale, StringDecoder.decode(1039412197351968006L), new Object[] { LogConfig.headerTimeFormat.format(Calendar.getInstance().getTime()) }) });
  }
  
  public BiLog()
  {
    try
    {
      if (pendingLines == null) {
        pendingLines = new LinkedList<>();
      }
      return;
    }
    catch (Exception e)
    {
      Logger.error(StringDecoder.decode(1039412768582618374L), StringDecoder.decode(1039412742812814598L), e);
    }
  }
  
  public static synchronized BiLog getInstance(Context context)
  {
    File logRoot = new File(LogConfig.logRootDir);
    // Logging is on only when the stored flag is true and the log root exists as a directory; a
    // missing preference reads as false.
    enabled = context.getSharedPreferences(StringDecoder.decode(1039412669798370566L), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(1039412618258763014L), false)
      && logRoot.exists() && logRoot.isDirectory();
    if (instance == null) {
      instance = new BiLog();
    }
    return instance;
  }
  
  public final synchronized void flush()
  {
    // A batch is already being written, so lines queued now wait for that batch's onComplete to
    // call flush again.
    if (flushing) {
      return;
    }
    flushing = true;
    if (!pendingLines.isEmpty())
    {
      try
      {
        StringBuilder builder = new StringBuilder();
        // Polls until the queue returns null, so the queue is empty once the builder holds every
        // pending line.
        for (;;)
        {
          String line = (String)pendingLines.poll();
          if (line == null) {
            break;
          }
          builder.append(String.format(Locale.US, StringDecoder.decode(1039412403510398214L), new Object[] { line }));
          builder.append(StringDecoder.decode(1039412390625496326L));
        }
        // flushing stays true after this return and is cleared only by flushListener.onComplete.
        new LogFileWriter(builder.toString(), header, flushListener).start();
        return;
      }
      catch (Exception e)
      {
        Logger.error(StringDecoder.decode(1039412382035561734L), StringDecoder.decode(1039412356265757958L), e);
      }
    }
    else
    {
      // Nothing to write, so the flag is cleared at once and the next log call can flush.
      flushing = false;
    }
  }
  
  public final synchronized void log(Object... args)
  {
    try
    {
      if (enabled && args != null)
      {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args)
        {
          // Arguments of any other type are skipped; if none qualify, no line is queued but flush
          // still runs.
          if ((arg instanceof String) || (arg instanceof Integer))
          {
            builder.append(StringDecoder.decode(1039412545244318982L));
            builder.append(arg.toString());
          }
        }
        if (builder.toString().length() != 0) {
          // With lineCounter at 0, the pre-increment makes it 1 and the line is formatted with
          // "1".
          pendingLines.offer(String.format(Locale.US, StringDecoder.decode(1039412532359417094L), new Object[] { Long.toString(lineCounter += 1L), LogConfig.timeFormat.format(Calendar.getInstance().getTime()), builder.toString() }));
        }
        flush();
      }
    }
    catch (Exception e)
    {
      Logger.error(StringDecoder.decode(1039412493704711430L), StringDecoder.decode(1039412467934907654L), e);
    }
  }
  
  public abstract interface OnBILogListener
  {
    public abstract void onComplete();
  }
}
