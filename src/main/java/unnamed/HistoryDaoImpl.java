package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryDao;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Room DAO for the HistoryFileInfo table: each write runs inside its own transaction, and the read
 * is exposed as LiveData that recomputes when the table changes.
 */
public final class HistoryDaoImpl implements HistoryDao {

    public final RoomDatabase database;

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
        // The database is checked before a transaction is opened. The transaction is only
        // committed if the adapter call returns without throwing; the finally block always ends
        // it.
        database.b();
        database.c();
        try {
            insertAdapter.f(fileHistory);
            database.j();
        } finally {
            database.f();
        }
    }

    @Override
    public void delete(HistoryFileInfo fileHistory) {
        database.b();
        database.c();
        try {
            // The statement is taken from the delete adapter and handed back in the inner finally.
            // This happens even when binding or execution throws, so it is released before the
            // transaction ends.
            final SupportSQLiteStatement _stmt = deleteAdapter.a();
            try {
                // Only the id is bound, so the row is matched by primary key alone. An id that
                // matches no row deletes nothing and raises no error.
                _stmt.bindLong(1, fileHistory.getId());
                _stmt.executeUpdateDelete();
            } finally {
                deleteAdapter.d(_stmt);
            }
            database.j();
        } finally {
            database.f();
        }
    }

    @Override
    public void deleteAll() {
        database.b();
        // Here the statement is taken before the transaction opens. It is released only after the
        // transaction has ended, so the release order is the reverse of delete().
        final SupportSQLiteStatement _stmt = deleteAllAdapter.a();
        database.c();
        try {
            _stmt.executeUpdateDelete();
            database.j();
        } finally {
            database.f();
            deleteAllAdapter.d(_stmt);
        }
    }

    @Override
    public LiveData<List<HistoryFileInfo>> getAll() {
        // Newest ids come first. An empty table yields an empty list, never null.
        final String _sql = "SELECT * FROM HistoryFileInfo ORDER BY id DESC";
        final ly0 _statement = ly0.e(_sql, 0);
        // The tracker is used to re-run the query whenever HistoryFileInfo is written through this
        // database.
        final n80 invalidationTracker = database.e;
        final String[] tableNames = new String[]{"HistoryFileInfo"};
        final Callable<List<HistoryFileInfo>> computeFunction = new Callable<List<HistoryFileInfo>>() {
            @Override
            public List<HistoryFileInfo> call() throws Exception {
                final Cursor _cursor = database.i(_statement);
                try {
                    final int _cursorIndexOfId = il.a(_cursor, "id");
                    final int _cursorIndexOfSessionId = il.a(_cursor, "session_id");
                    final int _cursorIndexOfFileId = il.a(_cursor, "file_id");
                    final int _cursorIndexOfFileName = il.a(_cursor, "file_name");
                    final int _cursorIndexOfFilePath = il.a(_cursor, "file_path");
                    final int _cursorIndexOfFileCount = il.a(_cursor, "file_count");
                    final int _cursorIndexOfFileLength = il.a(_cursor, "file_length");
                    final int _cursorIndexOfFileTimestampInMillis = il.a(_cursor, "file_timestamp_in_millis");
                    final int _cursorIndexOfTargetDeviceName = il.a(_cursor, "target_device_name");
                    final int _cursorIndexOfTargetDeviceType = il.a(_cursor, "target_device_type");
                    // Capacity is sized to the row count, so the list never has to grow while rows
                    // are copied.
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
                        // file_count is read as a string, which matches how the insert adapter
                        // binds it.
                        _tmpFileCount = _cursor.getString(_cursorIndexOfFileCount);
                        final long _tmpFileLength;
                        _tmpFileLength = _cursor.getLong(_cursorIndexOfFileLength);
                        final long _tmpFileTimestampInMillis;
                        _tmpFileTimestampInMillis = _cursor.getLong(_cursorIndexOfFileTimestampInMillis);
                        final String _tmpTargetDeviceName;
                        _tmpTargetDeviceName = _cursor.getString(_cursorIndexOfTargetDeviceName);
                        final int _tmpTargetDeviceType;
                        _tmpTargetDeviceType = _cursor.getInt(_cursorIndexOfTargetDeviceType);
                        _item = new HistoryFileInfo(_tmpId,_tmpSessionId,_tmpFileId,_tmpFileName,_tmpFilePath,_tmpFileCount,_tmpFileLength,_tmpFileTimestampInMillis,_tmpTargetDeviceName,_tmpTargetDeviceType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if reading a column or building an item throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query statement is released only when the callable itself is collected,
                // because every LiveData refresh reuses it.
                _statement.g();
            }
        };
        final l80 liveDataContainer = invalidationTracker.i;
        final String[] resolvedTableNames = invalidationTracker.e(tableNames);
        // every table the query depends on has to be known to the tracker
        for (String tableName : resolvedTableNames) {
            // The lookup lowercases with Locale.US, so the table name is matched regardless of
            // case and independent of the device locale.
            if (!invalidationTracker.a.containsKey(tableName.toLowerCase(Locale.US))) {
                throw new IllegalArgumentException("There is no table with name " + tableName);
            }
        }
        return new my0<>(liveDataContainer.b, liveDataContainer, computeFunction, resolvedTableNames);
    }
}
