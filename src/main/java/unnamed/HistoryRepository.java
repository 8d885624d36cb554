/*
 * Wraps HistoryDao: the constructor resolves the shared database once and keeps its DAO, and each
 * method forwards one call to it. insert, delete and deleteAll run the DAO call on the calling
 * thread, while getAll hands back the DAO's LiveData unchanged.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.AppRoomDatabase;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryDao;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.List;

/**
 * Single entry point to the file-transfer history table. The shared AppRoomDatabase instance is
 * built on first use; the write methods block, so callers run them on AppRoomDatabase.writeExecutor.
 */
public final class HistoryRepository {

    public static final String DATABASE_NAME = "file_history_database";

    public final HistoryDao historyDao;

    public HistoryRepository(Context context) {
        this.historyDao = getDatabase(context).getHistoryDao();
    }

    public static AppRoomDatabase getDatabase(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test, under the class lock, stops two threads that both saw null from building two
        // databases.
        if (AppRoomDatabase.INSTANCE == null) {
            synchronized (AppRoomDatabase.class) {
                if (AppRoomDatabase.INSTANCE == null) {
                    // The application context keeps the database from holding the caller's
                    // Activity, and MIGRATION_1_2 lets Room upgrade a version 1 file in place.
                    AppRoomDatabase.INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppRoomDatabase.class, DATABASE_NAME)
                            .addMigrations(AppRoomDatabase.MIGRATION_1_2)
                            .build();
                }
            }
        }
        return AppRoomDatabase.INSTANCE;
    }

    public LiveData<List<HistoryFileInfo>> getAll() {
        return historyDao.getAll();
    }

    public void insert(HistoryFileInfo historyFileInfo) {
        historyDao.insert(historyFileInfo);
    }

    public void delete(HistoryFileInfo historyFileInfo) {
        historyDao.delete(historyFileInfo);
    }

    public void deleteAll() {
        historyDao.deleteAll();
    }
}
