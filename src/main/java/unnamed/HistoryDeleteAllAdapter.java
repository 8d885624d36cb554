package unnamed;

import androidx.room.RoomDatabase;

/**
 * Clears the whole table with one statement that takes no parameters.
 */
public final class HistoryDeleteAllAdapter extends u61 {

    public HistoryDeleteAllAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String c() {
        final String _query = "DELETE FROM HistoryFileInfo";
        return _query;
    }
}
