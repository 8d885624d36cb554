/*
 * Opens the crash log for appending on whichever thread runs it. It builds a path from the current
 * time and the Crash log type and creates the file if it is absent, then stores its FileWriter and
 * BufferedWriter in Logger's static fields for Logger.writeCrashLog.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import unnamed.StringDecoder;

public final class CrashLogOpener implements Runnable 
{
    @Override
    public final void run() {
        try {
            String fileName = GeneralUtility.getLogFilePath(System.currentTimeMillis(), UserInfo.logType.Crash.getNumericType());
            Logger.logDebug(StringDecoder.decode(1038450481159949574L), StringDecoder.decode(1038450455390145798L) + fileName);
            File fd = new File(fileName);
            fd.createNewFile();
            Logger.crashFileWriter = new FileWriter(fd, true);
            Logger.crashWriter = new BufferedWriter(
                    Logger.crashFileWriter);
            Logger.logDebug(StringDecoder.decode(1038450386670669062L), StringDecoder.decode(1038450360900865286L));
        } catch (Exception e) {
            // On failure Logger.crashWriter keeps its earlier value, which is null on first use,
            // so writeCrashLog then writes nothing.
            Logger.logException(StringDecoder.decode(1038450257821650182L), StringDecoder.decode(1038450232051846406L), e);
        }
    }
}
