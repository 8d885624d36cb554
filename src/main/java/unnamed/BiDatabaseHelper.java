/*
 * Writes tracking records to, and counts rows in, the BITable table of an encrypted SQLCipher
 * database file named BIdata.db. The open connection lives in the static
 * BiDatabaseOpenHelper.database field, so every helper instance shares it, and a new connection is
 * opened only when that field is null or closed. Opening uses the key from
 * GeneralUtility.getDatabaseKey. If opening fails, the file is deleted and recreated, which loses
 * all stored rows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public final class BiDatabaseHelper {

    public SQLiteDatabase database;

    public BiDatabaseHelper(Context context) {
        String y = GeneralUtility.getDatabaseKey(context);
        try {
            // Reusing the shared connection means that constructing many helpers opens the file
            // only once.
            if (BiDatabaseOpenHelper.database == null || !BiDatabaseOpenHelper.database.isOpen()) {
                BiDatabaseOpenHelper.database = new BiDatabaseOpenHelper(context).getReadableDatabase(y);
            }
        } catch (Exception e) {
            // The database could not be opened: delete it and create a fresh one
            Logger.logException("BIDataBaseHelper", "getDatabase fail: ", e);
            File databasePath = context.getDatabasePath("BIdata.db");
            Logger.logInfo("BIDataBaseHelper", "doesDatabaseExist dbFile.exists() = " + databasePath.exists());
            if (databasePath.exists()) {
                context.deleteDatabase("BIdata.db");
            }
            // A failure on this second attempt is not caught and propagates out of the
            // constructor.
            BiDatabaseOpenHelper.database = new BiDatabaseOpenHelper(context).getReadableDatabase(y);
        }
        this.database = BiDatabaseOpenHelper.database;
    }

    public final int count() {
        // When the helper holds no connection, callers get 0 instead of an exception.
        if (this.database == null) {
            return 0;
        }
        int i = 0;
        Cursor cursor = this.database.rawQuery("SELECT COUNT(*) FROM BITable", null);
        // COUNT(*) yields exactly one row, so a single moveToNext reads the total.
        if (cursor.moveToNext()) {
            i = cursor.getInt(0);
        }
        cursor.close();
        return i;
    }

    public final void insert(BiTrackingRecord biTrackingRecord) {
        if (this.database == null) {
            return;
        }
        // Each key must match a BITable column name; the int and long fields are boxed for
        // ContentValues.
        ContentValues contentValues = new ContentValues();
        contentValues.put("subject", Integer.valueOf(biTrackingRecord.subject));
        contentValues.put("category", biTrackingRecord.category);
        contentValues.put("action_text", Integer.valueOf(biTrackingRecord.actionText));
        contentValues.put("page", Integer.valueOf(biTrackingRecord.page));
        contentValues.put("count", Integer.valueOf(biTrackingRecord.count));
        contentValues.put("event_time", Long.valueOf(biTrackingRecord.eventTime));
        contentValues.put("app_version", biTrackingRecord.appVersion);
        contentValues.put("manufacturingDate", biTrackingRecord.manufacturingDate);
        contentValues.put("osVersion", biTrackingRecord.osVersion);
        contentValues.put("language", biTrackingRecord.language);
        contentValues.put("trackProtocolVer", biTrackingRecord.trackProtocolVer);
        contentValues.put("appName", biTrackingRecord.appName);
        this.database.insert("BITable", null, contentValues);
    }
}
