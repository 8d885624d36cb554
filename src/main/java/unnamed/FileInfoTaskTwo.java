package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.FileInfoWorker;

/**
 * Reads the display name of the worker's file URI (its last path segment when the provider does not tell it).
 * The result goes out as a local broadcast that FileListFragment's transferReceiver applies to
 * the item at the worker's index.
 */
public final class FileInfoTaskTwo implements Runnable {
    public final FileInfoWorker worker;

    public FileInfoTaskTwo(FileInfoWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        try {
            String value = worker.fileUri.getLastPathSegment();
            Cursor cursor = worker.getApplicationContext().getContentResolver().query(worker.fileUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        value = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            Intent intent = new Intent(StringDecoder.decode(1040328112012741894L));
            intent.putExtra(StringDecoder.decode(1040328206502022406L), worker.fileId);
            intent.putExtra(StringDecoder.decode(1040327927329148166L), value);
            LocalBroadcastHelper.getInstance(worker.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("FileInfoTaskTwo", "reading file info failed", e);
        }
    }
}
