/*
 * Opens the saved-connection database and creates its bookmarks table the first time the file is
 * created.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The remote-desktop client's store of saved connections (bookmarks). */
public final class SessionStore extends SQLiteOpenHelper {
    public SessionStore(Context context) {
        // Version 1: onUpgrade runs only when this number is raised above an existing database's
        // stored version.
        super(context, "rdp_sessions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT,"
                + " hostname TEXT, port INTEGER, username TEXT, domain TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
