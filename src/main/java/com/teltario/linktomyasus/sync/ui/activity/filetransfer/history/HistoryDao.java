/*
 * Declares the Room operations on HistoryFileInfo: a LiveData list of all rows with the highest id
 * first, single-row insert and delete, and a delete of every row.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HistoryDao {
    @Query("SELECT * FROM HistoryFileInfo ORDER BY id DESC")
    LiveData<List<HistoryFileInfo>> getAll();

    @Insert
    void insert(HistoryFileInfo historyFiles);

    @Delete
    void delete(HistoryFileInfo historyFiles);

    @Query("DELETE FROM HistoryFileInfo")
    void deleteAll();
}
