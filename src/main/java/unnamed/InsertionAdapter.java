package unnamed;

import androidx.annotation.RestrictTo;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A Database Create (Insert) helper class that can be used to create new entries in the database.
 *
 * @param <T> The type of the entity which this InsertionAdapter can insert.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class InsertionAdapter<T> extends SharedStatement {
    public InsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Must bind every placeholder of the shared statement from entity.
     */
    public abstract void bind(SupportSQLiteStatement statement, T entity);

    /**
     * Inserts the entity into the database.
     */
    public final void insert(T entity) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            // Released in finally, so the statement is returned even when bind or executeInsert
            // throws.
            release(stmt);
        }
    }
}
