/*
 * Gives Room access to the HistoryFileInfo table. insert, delete by id and deleteAll each run
 * inside one transaction, through a statement adapter built once per DAO. getAll returns LiveData
 * that reruns the query whenever the table changes. The write methods assert they are off the main
 * thread, so callers must run them on a background thread. getAll's query work runs when the
 * LiveData is observed, not when getAll is called.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryDao;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryDaoImpl implements HistoryDao {

    /**
     * Shared by every adapter and by getAll; it supplies the transactions, queries and
     * invalidation tracker.
     */
    public final RoomDatabase database;

    /**
     * The three adapters are built once in the constructor and hold statements compiled against
     * database, so each call reuses them instead of compiling again.
     */
    public final HistoryInsertAdapter insertAdapter;

    public final HistoryDeleteAdapter deleteAdapter;

    public final HistoryDeleteAllAdapter deleteAllAdapter;

    public HistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new HistoryInsertAdapter(database);
        this.deleteAdapter = new HistoryDeleteAdapter(database);
        this.deleteAllAdapter = new HistoryDeleteAllAdapter(database);
    }

    @Override
    public void insert(HistoryFileInfo fileHistory) {
        database.assertNotMainThread();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back, so no partial write is kept.
        database.beginTransaction();
        try {
            insertAdapter.insert(fileHistory);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(HistoryFileInfo fileHistory) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // The acquired statement is shared between calls, so it must be released in finally
            // even if the update throws; release comes before the transaction ends.
            final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
            try {
                // Only the id is bound, into the single placeholder of HistoryDeleteAdapter's
                // query, so the other fields of fileHistory play no part; an id with no row
                // deletes nothing.
                _stmt.bindLong(1, fileHistory.getId());
                _stmt.executeUpdateDelete();
            } finally {
                deleteAdapter.release(_stmt);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotMainThread();
        // Here the statement is acquired before the transaction begins and released after it ends,
        // the reverse nesting of delete; both orders release it on every path.
        final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData<List<HistoryFileInfo>> getAll() {
        // Rows come back with the highest id first, e.g. ids 3, 2, 1.
        final String _sql = "SELECT * FROM HistoryFileInfo ORDER BY id DESC";
        // Zero is the number of bind arguments, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final InvalidationTracker invalidationTracker = database.getInvalidationTracker();
        // Naming HistoryFileInfo makes the LiveData recompute after any write to that table,
        // including writes made through this DAO.
        final String[] tableNames = new String[]{"HistoryFileInfo"};
        // Called each time the LiveData needs fresh data, so every change produces a newly built
        // list.
        final Callable<List<HistoryFileInfo>> computeFunction = new Callable<List<HistoryFileInfo>>() {
            @Override
            public List<HistoryFileInfo> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are looked up once per run; getColumnIndexOrThrow throws if
                    // the table lacks a column, e.g. after a schema change without a migration.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                    final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
                    final int _cursorIndexOfFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "file_length");
                    final int _cursorIndexOfFileTimestampInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "file_timestamp_in_millis");
                    final int _cursorIndexOfTargetDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_device_name");
                    final int _cursorIndexOfTargetDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_device_type");
                    // getCount sizes the list up front; an empty table gives an empty list, never
                    // null.
                    final List<HistoryFileInfo> _result = new ArrayList<HistoryFileInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryFileInfo _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final long _tmpSessionId;
                        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
                        final long _tmpFileId;
                        _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        final String _tmpFileCount;
                        // file_count is read as a string, matching the string that
                        // HistoryInsertAdapter binds at position 6.
                        _tmpFileCount = _cursor.getString(_cursorIndexOfFileCount);
                        final long _tmpFileLength;
                        _tmpFileLength = _cursor.getLong(_cursorIndexOfFileLength);
                        final long _tmpFileTimestampInMillis;
                        _tmpFileTimestampInMillis = _cursor.getLong(_cursorIndexOfFileTimestampInMillis);
                        final String _tmpTargetDeviceName;
                        _tmpTargetDeviceName = _cursor.getString(_cursorIndexOfTargetDeviceName);
                        final int _tmpTargetDeviceType;
                        _tmpTargetDeviceType = _cursor.getInt(_cursorIndexOfTargetDeviceType);
                        // Arguments follow the HistoryFileInfo constructor order, which must stay
                        // in step with the column reads above.
                        _item = new HistoryFileInfo(_tmpId,_tmpSessionId,_tmpFileId,_tmpFileName,_tmpFilePath,_tmpFileCount,_tmpFileLength,_tmpFileTimestampInMillis,_tmpTargetDeviceName,_tmpTargetDeviceType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a read throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // The tracker checks that every table the query depends on is known to it.
        return invalidationTracker.createLiveData(tableNames, false, computeFunction);
    }
}
