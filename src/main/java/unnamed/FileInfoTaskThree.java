package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Size;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.FileInfoWorker;

/**
 * Loads a thumbnail of the worker's file URI (Android 10 and later; null when none can be made).
 * The result goes out as a local broadcast that FileListFragment's transferReceiver applies to
 * the item at the worker's index.
 */
public final class FileInfoTaskThree implements Runnable {
    public final FileInfoWorker worker;

    public FileInfoTaskThree(FileInfoWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        try {
            Bitmap value = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                value = worker.getApplicationContext().getContentResolver().loadThumbnail(worker.fileUri, new Size(256, 256), null);
            }
            Intent intent = new Intent(StringDecoder.decode(1040328043293265158L));
            intent.putExtra(StringDecoder.decode(1040328206502022406L), worker.fileId);
            intent.putExtra(StringDecoder.decode(1040327905854311686L), value);
            LocalBroadcastHelper.getInstance(worker.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("FileInfoTaskThree", "reading file info failed", e);
        }
    }
}
