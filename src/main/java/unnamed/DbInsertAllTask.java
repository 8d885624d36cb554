package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.ReceiveActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts every history entry the activity currently shows once more, as new rows (the id is left
 * to Room), so each group appears again with the same files, dates and devices.
 */
public final class DbInsertAllTask implements Runnable {
    public final DbCallback callback;

    public DbInsertAllTask(DbCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReceiveActivity activity = callback.getActivity();
        if (activity == null || activity.historyFiles == null) {
            return;
        }
        try {
            List<HistoryFileInfo> entries = new ArrayList<>(activity.historyFiles);
            for (HistoryFileInfo f : entries) {
                callback.repository.insert(new HistoryFileInfo(f.getSessionId(), f.getFileId(), f.getFileName(), f.getFilePath(),
                        f.getFileCount(), f.getFileLength(), f.getFileTimestampInMillis(), f.getTargetDeviceName(), f.getTargetDeviceType()));
            }
        } catch (Exception e) {
            Logger.error("DbInsertAllTask", "insert failed", e);
        }
        callback.onComplete();
    }
}
