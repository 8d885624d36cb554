/*
 * Handles a failed task for one file: it logs the exception, toasts a message naming the file, and
 * counts the file as processed on the shared owner. The last counted file triggers a closing
 * toast.
 */
package unnamed;

import android.content.ContextWrapper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.File;

public final class FileDeleteFailureListener implements OnFailureListener {
    public final String label;
    public final ContextWrapper context;
    public final LogUploader owner;
    public final File file;
    public final File[] files;

    public FileDeleteFailureListener(LogUploader owner, ContextWrapper context,
                                     String label, File file, File[] files) {
        this.owner = owner;
        this.context = context;
        this.label = label;
        this.file = file;
        this.files = files;
    }

    @Override
    public final void onFailure(@NonNull Exception event) {
        Logger.logException(StringDecoder.decode(1040024779947461894L),
                StringDecoder.decode(1040024681163214086L), event);
        StringBuilder builder = new StringBuilder();
        // The label and a decoded fragment are appended first, then the file name and a decoded
        // suffix, forming the toast text.
        StringAppender.append(builder, label, 1040024505069554950L);
        Toast.makeText(context,
                builder.append(file.getName())
                        .append(StringDecoder.decode(1040024496479620358L))
                        .toString(),
                Toast.LENGTH_SHORT).show();
        // The counter lives on the owner, so every listener sharing that owner adds to it. The
        // closing toast appears only on the increment that makes the count exactly equal to the
        // number of files.
        if (++owner.processedCount == files.length) {
            Toast.makeText(context, StringDecoder.decode(1040024414875241734L),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
