/*
 * Counts one finished upload on the shared LogUploader counter; the success and failure listeners
 * of a batch share that counter and compare it with the length of the same files array.
 */
package unnamed;

import android.content.ContextWrapper;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

import java.io.File;

/** One log file stored; when every file is done the user is told. */
public final class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    private final LogUploader uploader;
    private final File[] files;
    private final ContextWrapper context;

    public UploadSuccessListener(LogUploader uploader, File[] files, ContextWrapper context) {
        this.uploader = uploader;
        this.files = files;
        this.context = context;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        uploader.processedCount++;
        // Equality, not greater-than: the toast shows once, on the callback that makes the count
        // equal the batch size, e.g. the second of two files.
        if (uploader.processedCount == files.length) {
            Toast.makeText(context, StringDecoder.decode(1040023547291847942L), Toast.LENGTH_SHORT).show();
        }
    }
}
