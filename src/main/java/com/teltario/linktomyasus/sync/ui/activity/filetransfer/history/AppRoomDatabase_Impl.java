/*
 * Implements the abstract Room database for the single HistoryFileInfo table. It builds the open
 * helper that creates, validates and opens the SQLite file, and it hands out one lazily created
 * DAO. RoomOpenHelper drives the delegate callbacks: createAllTables runs on a fresh file,
 * onValidateSchema runs when an existing file is opened, and onOpen runs after either.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.history;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.HistoryDaoImpl;
import unnamed.dm;
import unnamed.md1;
import unnamed.n80;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {

    // Both maps are created with capacity 0 because the schema has no shadow or view tables;
    // HistoryFileInfo is the only table name given.
    @Override
    public final n80 createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);

        return new n80(this, shadowTables, viewTables, "HistoryFileInfo");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The delegate is built for schema version 2, matching the @Database version; the two
        // strings after it are the identity hash and the legacy hash that RoomOpenHelper checks.
        androidx.room.RoomOpenHelper openHelper = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Nullability mirrors the entity: primitive fields become NOT NULL columns, String
                // fields stay nullable, and id is an autoincrementing primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryFileInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` INTEGER NOT NULL, `file_id` INTEGER NOT NULL, `file_name` TEXT, `file_path` TEXT, `file_count` TEXT, `file_length` INTEGER NOT NULL, `file_timestamp_in_millis` INTEGER NOT NULL, `target_device_name` TEXT, `target_device_type` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, which must stay equal to the first hash passed
                // to RoomOpenHelper below, or an existing file's schema will not be accepted.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '891c7ec86893d11c29c1be64a7749eec')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `HistoryFileInfo`");

                if (mCallbacks != null) {
                    int _size = mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        mCallbacks.get(_i);
                    }
                }
            }

            @Override
            public final void c() {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        mCallbacks.get(_i);
                    }
                }
            }

            // The database is stored and invalidation tracking is started before callbacks are
            // notified, so their onOpen runs against an initialized instance.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;

                AppRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);

                if (mCallbacks != null) {
                    int _size = mCallbacks.size();

                    for(int i = 0; i < _size; ++i) {
                        mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public final void e() { }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
                dm.a(db);
            }

            // Builds the expected description of HistoryFileInfo, with ten columns, no foreign
            // keys and no indices, and compares it with the value md1.a returns for the open
            // database; any difference produces a failed result whose message shows both.
            @Override
            public final androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, md1.a> _columnsHistoryFileInfo = new HashMap<>(10);

                // Entries must agree with the CREATE TABLE statement: the NOT NULL columns get
                // true and the TEXT columns false, and only id gets 1 in the fourth slot.
                _columnsHistoryFileInfo.put("id",
                        new md1.a("id",
                                "INTEGER",
                                true,
                                1,
                                null,
                                1));
                _columnsHistoryFileInfo.put("session_id", new md1.a("session_id", "INTEGER", true, 0, null, 1));
                _columnsHistoryFileInfo.put("file_id", new md1.a("file_id", "INTEGER", true, 0, null, 1));
                _columnsHistoryFileInfo.put("file_name", new md1.a("file_name", "TEXT", false, 0, null, 1));
                _columnsHistoryFileInfo.put("file_path", new md1.a("file_path", "TEXT", false, 0, null, 1));
                _columnsHistoryFileInfo.put("file_count", new md1.a("file_count", "TEXT", false, 0, null, 1));
                _columnsHistoryFileInfo.put("file_length", new md1.a("file_length", "INTEGER", true, 0, null, 1));
                _columnsHistoryFileInfo.put("file_timestamp_in_millis", new md1.a("file_timestamp_in_millis", "INTEGER", true, 0, null, 1));
                _columnsHistoryFileInfo.put("target_device_name", new md1.a("target_device_name", "TEXT", false, 0, null, 1));
                _columnsHistoryFileInfo.put("target_device_type", new md1.a("target_device_type", "INTEGER", true, 0, null, 1));

                HashSet<md1.b> _foreignKeysHistoryFileInfo = new HashSet<>(0);
                HashSet<md1.d> _indicesHistoryFileInfo = new HashSet<>(0);

                md1 _infoHistoryFileInfo = new md1(
                        "HistoryFileInfo",
                        _columnsHistoryFileInfo,
                        _foreignKeysHistoryFileInfo,
                        _indicesHistoryFileInfo);

                md1 _existingHistoryFileInfo = md1.a(_db, "HistoryFileInfo");

                if (!_infoHistoryFileInfo.equals(_existingHistoryFileInfo)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "HistoryFileInfo(com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo).\n Expected:\n"
                            .concat(String.valueOf(_infoHistoryFileInfo))
                            .concat("\n Found:\n")
                            .concat(String.valueOf(_existingHistoryFileInfo)));
                }

                return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
            }
        },
                "891c7ec86893d11c29c1be64a7749eec",
                "2ffaa25a6038cd3c792c3611d0660192");

        // The context is checked only after the open helper is built, and a null context aborts
        // with IllegalArgumentException.
        Context _context = config.context;
        String _name = config.name;

        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }

        // The SQLite helper itself comes from the factory in the Room configuration, with
        // openHelper as its callback.
        SupportSQLiteOpenHelper.Configuration _sqliteHelperConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, openHelper, false);

        return config.sqliteOpenHelperFactory.create(_sqliteHelperConfig);
    }

    // Created on the first getHistoryDao call; it is volatile so that a thread seeing it as
    // non-null also sees a fully built instance.
    public volatile HistoryDaoImpl historyDao;

    public static final int DATABASE_VERSION = 0;

    // Double-checked locking: the unsynchronized read serves the common case, and the second check
    // inside the lock ensures that racing threads still create only one HistoryDaoImpl.
    @Override
    public final HistoryDao getHistoryDao() {
        if (this.historyDao != null) {
            return this.historyDao;
        } else {
            synchronized(this) {
                if(this.historyDao == null) {
                    this.historyDao = new HistoryDaoImpl(this);
                }

                return this.historyDao;
            }
        }
    }
}
