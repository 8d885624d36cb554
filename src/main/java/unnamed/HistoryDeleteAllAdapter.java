/*
 * Supplies the shared statement HistoryDaoImpl.deleteAll runs to empty the HistoryFileInfo table
 * in one statement.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HistoryDeleteAllAdapter extends SharedSQLiteStatement {

    public HistoryDeleteAllAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM HistoryFileInfo";
        return _query;
    }
}
