/*
 * Opens the encrypted store once, in the constructor. It loads the native SQLCipher libraries and
 * takes a key from GeneralUtility. If the first open throws, it deletes the file and opens it
 * again with the same key. If anything still fails, the handle stays null and both methods do
 * nothing, with getRecordCount returning 0. insertRecord maps each BiEventRecord field onto one
 * column of the single table. Both methods are synchronized on the instance, so calls from
 * different threads take turns on the one handle.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The SQLCipher store of BI events that could not be uploaded (table BITable of BIdata.db, keyed
 * with GeneralUtility.getDatabaseKey). When the database can't be opened the events are dropped.
 */
public final class BiEventDatabase {
    private static final String TAG = "BiEventDatabase";
    private static final String DB_NAME = "BIdata.db";
    private static final String TABLE = "BITable";

    private SQLiteDatabase database;

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names differ from field names (action_text holds eventAction,
            // manufacturingDate holds installDate, app_version holds readerVersion), so this
            // statement and insertRecord's put calls have to change together.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject INTEGER,"
                    + " category TEXT, action_text INTEGER, page INTEGER, count INTEGER, event_time INTEGER, app_version TEXT,"
                    + " manufacturingDate TEXT, osVersion TEXT, language TEXT, trackProtocolVer TEXT, appName TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public BiEventDatabase(Context context) {
        try {
            // The native libraries must be loaded before the helper opens the file.
            SQLiteDatabase.loadLibs(context);
            String key = GeneralUtility.getDatabaseKey(context);
            try {
                database = new OpenHelper(context).getWritableDatabase(key);
            } catch (Exception e) {
                // A store that can't be opened with this key is replaced by a new one.
                Logger.logException(TAG, "open failed, recreating", e);
                // Deleting discards every stored event. A failure of the second open is not caught
                // here; it falls to the outer catch, which disables the store.
                context.deleteDatabase(DB_NAME);
                database = new OpenHelper(context).getWritableDatabase(key);
            }
        } catch (Throwable t) {
            // Catching Throwable also covers errors such as a native library that fails to load,
            // so the constructor never throws.
            Logger.logException(TAG, "BI event store unavailable", t);
            database = null;
        }
    }

    public synchronized void insertRecord(BiEventRecord record) {
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("subject", record.eventSubject);
        values.put("category", record.eventCategory);
        values.put("action_text", record.eventAction);
        values.put("page", record.eventPage);
        values.put("count", record.eventCount);
        values.put("event_time", record.timestamp);
        values.put("app_version", record.readerVersion);
        values.put("manufacturingDate", record.installDate);
        values.put("osVersion", record.osVersion);
        values.put("language", record.language);
        values.put("trackProtocolVer", record.protocolVersion);
        values.put("appName", record.appName);
        database.insert(TABLE, null, values);
    }

    public synchronized int getRecordCount() {
        if (database == null) {
            return 0;
        }
        // COUNT(*) yields one row, so the 0 fallback only applies if moveToFirst fails; finally
        // closes the cursor even when getInt throws.
        Cursor cursor = (Cursor) database.rawQuery("SELECT COUNT(*) FROM " + TABLE, (String[]) null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
