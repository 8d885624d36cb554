/*
 * Handles a failed upload of one log file of a batch: it logs the file name and the issue text,
 * then bumps the uploader's shared processed count just as the success listener does. When the
 * count reaches the number of files the same toast as on success is shown, so a batch of three
 * with one failure still shows it after the third callback.
 */
package unnamed;

import android.content.ContextWrapper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.io.File;

/** One log file could not be stored: logged, and it still counts towards the end of the run. */
public final class UploadFailureListener implements OnFailureListener {
    private final LogUploader uploader;
    private final ContextWrapper context;
    private final String issue;
    private final File file;
    private final File[] files;

    public UploadFailureListener(LogUploader uploader, ContextWrapper context, String issue, File file, File[] files) {
        this.uploader = uploader;
        this.context = context;
        this.issue = issue;
        this.file = file;
        this.files = files;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.logException("UploadLogActivity", "upload of " + file.getName() + " for \"" + issue + "\" failed", e);
        // Counted even though it failed; otherwise a batch with any failure would never reach
        // files.length.
        uploader.processedCount++;
        if (uploader.processedCount == files.length) {
            Toast.makeText(context, StringDecoder.decode(1040023547291847942L), Toast.LENGTH_SHORT).show();
        }
    }
}
