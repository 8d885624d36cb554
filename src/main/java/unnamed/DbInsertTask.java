package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.List;

/**
 * Database task that ReceiveActivity hands a list of history rows: the rows the user chose to
 * clear, and rows left without a target device name. Each of them is removed from the table.
 */
public final class DbInsertTask implements Runnable {
    public final DbCallback callback;
    public final List<HistoryFileInfo> entries;

    public DbInsertTask(DbCallback callback, List<HistoryFileInfo> entries) {
        this.callback = callback;
        this.entries = entries;
    }

    @Override
    public final void run() {
        try {
            for (HistoryFileInfo entry : entries) {
                callback.repository.delete(entry);
            }
        } catch (Exception e) {
            Logger.error("DbInsertTask", "delete failed", e);
        }
        callback.onComplete();
    }
}
