/*
 * Tests that CrashHandler writes a crash log whose text names the exception, at the path
 * GeneralUtility gives for the current time and the Crash log type.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionLeavesACrashLog() throws Exception {
        // A writer left open by an earlier test points into that test's (deleted) files directory.
        com.teltario.linktomyasus.zenanywhere.utils.Logger.crashWriter = null;
        // The handler is called directly instead of by throwing, so the test thread goes on to
        // read the log.
        new CrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));

        // The path is derived from the current time and the Crash type's number, so it must fall
        // in the same log as the handler's write.
        File log = new File(GeneralUtility.getLogFilePath(System.currentTimeMillis(), UserInfo.logType.Crash.getNumericType()));
        assertTrue(log.exists());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("IllegalStateException: boom in test"));
    }
}
