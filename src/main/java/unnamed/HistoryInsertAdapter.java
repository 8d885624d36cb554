/*
 * Turns a HistoryFileInfo into one inserted row. createQuery gives the statement and bind fills
 * its ten placeholders in column order; HistoryDaoImpl.insert uses both inside its transaction.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

public final class HistoryInsertAdapter extends EntityInsertionAdapter<HistoryFileInfo> {

    public HistoryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new key; OR ABORT makes a
        // conflict, such as a duplicate id, throw and undo this statement.
        return "INSERT OR ABORT INTO `HistoryFileInfo` (`id`,`session_id`,`file_id`,`file_name`,`file_path`,`file_count`,`file_length`,`file_timestamp_in_millis`,`target_device_name`,`target_device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, HistoryFileInfo value) {
        // Positions 1 to 10 follow the column list in createQuery, so adding or reordering a
        // column means changing both together.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getSessionId());
        statement.bindLong(3, value.getFileId());
        // Each nullable string uses bindNull when absent, because bindString does not accept null.
        if (value.getFileName() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getFileName());
        }
        if (value.getFilePath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getFilePath());
        }
        if (value.getFileCount() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.getFileCount());
        }
        statement.bindLong(7, value.getFileLength());
        statement.bindLong(8, value.getFileTimestampInMillis());
        if (value.getTargetDeviceName() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getTargetDeviceName());
        }
        statement.bindLong(10, value.getTargetDeviceType());
    }
}
