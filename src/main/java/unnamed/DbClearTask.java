/*
 * Empties the history table through the callback's repository on whatever thread runs it.
 */
package unnamed;

/**
 * Removes every row of the history table.
 */
public final class DbClearTask implements Runnable {
    public final DbCallback callback;

    public DbClearTask(DbCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.repository.deleteAll();
        } catch (Exception e) {
            Logger.error("DbClearTask", "clear failed", e);
        }
        // Runs even when deleteAll throws, so the history header is always refreshed.
        callback.onComplete();
    }
}
