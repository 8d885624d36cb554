package com.teltario.linktomyasus.sync.ui.activity.filetransfer.history;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.StringDecoder;

//This class extends RoomDatabase and represents our 'file transferred' history database.
@Database(entities = {HistoryFileInfo.class}, version = 2)
public abstract class AppRoomDatabase extends RoomDatabase {

    // Room supplies the implementation in AppRoomDatabase_Impl.
    public abstract HistoryDao getHistoryDao();

    //Decoded on class load; the result is not used.
    static {
        StringDecoder.decode(1040313264310799622L);
    }

    //Thread pool for database work in the background.
    public static final ExecutorService writeExecutor = Executors.newFixedThreadPool(4);

    //Shared database instance.
    public static volatile AppRoomDatabase INSTANCE;

    //Migration from version 1 to 2.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(StringDecoder.decode(1040314106124389638L));
            database.execSQL(StringDecoder.decode(1040313835541449990L));
        }
    };
}
