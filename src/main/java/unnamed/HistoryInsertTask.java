/*
 * Runs one blocking HistoryRepository.insert as a Runnable, so the write happens on whatever
 * thread executes the task; a failing insert is caught and logged, so it never propagates to that
 * thread.
 */
package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

/**
 * Inserts one history row; FileHistoryRecorder runs it on AppRoomDatabase.writeExecutor.
 */
public final class HistoryInsertTask implements Runnable {
    public final HistoryRepository repository;
    public final HistoryFileInfo historyFileInfo;

    public HistoryInsertTask(HistoryRepository repository, HistoryFileInfo historyFileInfo) {
        this.repository = repository;
        this.historyFileInfo = historyFileInfo;
    }

    @Override
    public final void run() {
        try {
            repository.insert(historyFileInfo);
        } catch (Exception e) {
            // Any exception stops here with a log line only, and the caller gets no result or
            // signal.
            Logger.error("HistoryInsertTask", "insert failed", e);
        }
    }
}
