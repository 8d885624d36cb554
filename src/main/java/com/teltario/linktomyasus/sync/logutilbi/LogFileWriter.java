/*
 * Background thread that appends one batch of text to a log file and then reports completion
 * through a BiLog listener. run calls writeToFile. writeToFile creates the log directory and the
 * file when the file is missing, opens the file for appending, writes the content and closes the
 * writer. Exceptions are caught inside the thread. The listener is called after a failed write as
 * well as a successful one, so BiLog can start its next batch.
 */
package com.teltario.linktomyasus.sync.logutilbi;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import unnamed.LogConfig;
import unnamed.StringDecoder;

public final class LogFileWriter
  extends Thread
{
  public String content;
  /**
   * Target file path; BiLog passes its header path here.
   */
  public String filePath;
  public BiLog.OnBILogListener listener;
  
  static
  {
    StringDecoder.decode(1039411265344064774L);
  }
  
  public LogFileWriter(String content, String filePath, BiLog.OnBILogListener listener)
  {
    this.content = content;
    this.filePath = filePath;
    this.listener = listener;
  }
  
  public final void ensureFileExists()
  {
    try
    {
      File logDir = new File(LogConfig.logDir);
      // Returns quietly if the directory is missing and cannot be made; mkdir creates only the
      // last level, so the parent must already exist.
      if ((!logDir.exists()) && (!logDir.mkdir())) {
        return;
      }
      File logFile = new File(filePath);
      // createNewFile returns false if the file already exists by then, and the method then just
      // returns.
      if ((!logFile.exists()) && (!logFile.createNewFile()))
      {
        StringDecoder.decode(1039411540221971718L);
        StringDecoder.decode(1039411488682364166L);
        return;
      }
    }
    catch (Exception e)
    {
      StringDecoder.decode(1039411407077985542L);
      StringDecoder.decode(1039411355538377990L);
      e.toString();
    }
  }
  
  // Appends the content to the log file, then tells the listener the batch is done
  public final void writeToFile()
  {
    BufferedWriter writer = null;
    try
    {
      if (!new File(filePath).exists()) {
        ensureFileExists();
      }
      // The true argument opens the file in append mode, so each batch lands after the earlier
      // ones.
      writer = new BufferedWriter(new FileWriter(filePath, true));
      writer.append(content);
    }
    catch (Exception e)
    {
      StringDecoder.decode(1039411926769028358L);
      StringDecoder.decode(1039411875229420806L);
      e.toString();
    }
    finally
    {
      // writer stays null when opening fails, so only a writer that was opened gets closed.
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (Exception e)
        {
          StringDecoder.decode(1039412064207981830L);
          StringDecoder.decode(1039412012668374278L);
          e.toString();
        }
      }
    }
    // Reached after success and after a caught exception, so BiLog can clear its flushing flag and
    // flush again.
    listener.onComplete();
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Throwable is caught here, which includes anything thrown from the listener's follow-up
      // flush.
      writeToFile();
      return;
    }
    catch (Throwable e)
    {
      StringDecoder.decode(1039412154402295046L);
      StringDecoder.decode(1039412102862687494L);
      e.toString();
    }
  }
}
