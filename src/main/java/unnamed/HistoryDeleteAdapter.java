/*
 * Supplies the shared statement that HistoryDaoImpl.delete binds with a row id to remove one
 * HistoryFileInfo row.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

public final class HistoryDeleteAdapter extends SharedSQLiteStatement {

    public HistoryDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `HistoryFileInfo` WHERE `id` = ?";
    }
}
