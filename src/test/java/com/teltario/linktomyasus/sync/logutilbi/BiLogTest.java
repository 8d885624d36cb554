package com.teltario.linktomyasus.sync.logutilbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import unnamed.Logger;
import unnamed.StringDecoder;

// Its own sandbox: the log directory is fixed once per process, as in the app, and other tests'
// data directories are gone by the time this one runs.
@Config(instrumentedPackages = "com.teltario.linktomyasus.sync.logutilbi")
@RunWith(RobolectricTestRunner.class)
public class BiLogTest {

    @Test
    public void loggerLinesReachTheLogFileThatTheUploadLists() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(StringDecoder.decode(1039412669798370566L), Context.MODE_PRIVATE).edit()
                .putBoolean(StringDecoder.decode(1039412618258763014L), true).commit();
        Logger.info("BiLogTest", "first line");
        File log = new File(BiLog.header);
        for (int i = 0; i < 50 && log.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(log.length() > 0);
        assertEquals(new ContextWrapper(app).getDir(app.getFilesDir().getName(), 0), log.getParentFile());
    }
}
