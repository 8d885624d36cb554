package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.FileInfoWorker;

/**
 * Reads the size in bytes of the worker's file URI (0 when the provider does not tell it).
 * The result goes out as a local broadcast that FileListFragment's transferReceiver applies to
 * the item at the worker's index.
 */
public final class FileInfoTaskOne implements Runnable {
    public final FileInfoWorker worker;

    public FileInfoTaskOne(FileInfoWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        try {
            long value = 0;
            Cursor cursor = worker.getApplicationContext().getContentResolver().query(worker.fileUri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        value = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            Intent intent = new Intent(StringDecoder.decode(1040328180732218630L));
            intent.putExtra(StringDecoder.decode(1040328206502022406L), worker.fileId);
            intent.putExtra(StringDecoder.decode(1040327948803984646L), value);
            LocalBroadcastHelper.getInstance(worker.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("FileInfoTaskOne", "reading file info failed", e);
        }
    }
}
