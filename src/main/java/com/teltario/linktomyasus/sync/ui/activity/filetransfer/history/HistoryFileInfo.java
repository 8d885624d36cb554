/*
 * Maps one row of the HistoryFileInfo table to a Serializable object, with one private field per
 * column, read through getters. The @Ignore constructor builds rows for insertion and leaves id at
 * 0 so that Room generates it. The full constructor, the only one Room may use when reading rows,
 * also takes id.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.history;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

// Define a simple class that models a single history file entity, which is represented in a history table.
@Entity
public class HistoryFileInfo implements Serializable {

    /**
     * id is not a parameter, so it keeps its default of 0, which Room's autoGenerate key treats as
     * unset and replaces on insert.
     */
    @Ignore
    public HistoryFileInfo(long sessionId, long fileId, String fileName, String filePath, String fileCount, long fileLength, long fileTimestampInMillis, String targetDeviceName, int targetDeviceType) {
        this.sessionId = sessionId;
        this.fileId = fileId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileCount = fileCount;
        this.fileLength = fileLength;
        this.fileTimestampInMillis = fileTimestampInMillis;
        this.targetDeviceName = targetDeviceName;
        this.targetDeviceType = targetDeviceType;
    }

    /**
     * Used for rows read back, where id already holds the stored key.
     */
    public HistoryFileInfo(int id, long sessionId, long fileId, String fileName, String filePath, String fileCount, long fileLength, long fileTimestampInMillis, String targetDeviceName, int targetDeviceType) {
        this.id = id;
        this.sessionId = sessionId;
        this.fileId = fileId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileCount = fileCount;
        this.fileLength = fileLength;
        this.fileTimestampInMillis = fileTimestampInMillis;
        this.targetDeviceName = targetDeviceName;
        this.targetDeviceType = targetDeviceType;
    }

    public String getFileCount() {
        return fileCount;
    }

    public long getFileId() {
        return fileId;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileTimestampInMillis() {
        return fileTimestampInMillis;
    }

    public int getId() {
        return id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getTargetDeviceName() {
        return targetDeviceName;
    }

    public int getTargetDeviceType() {
        return targetDeviceType;
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "session_id")
    private long sessionId;

    @ColumnInfo(name = "file_id")
    private long fileId;

    @ColumnInfo(name = "file_name")
    private String fileName;

    @ColumnInfo(name = "file_path")
    private String filePath;

    /**
     * Stored as TEXT rather than as a number, and it may be null like the other String columns.
     */
    @ColumnInfo(name = "file_count")
    private String fileCount;

    @ColumnInfo(name = "file_length")
    private long fileLength;

    /**
     * Kept as a primitive long, so the column is NOT NULL and an unset value is stored as 0.
     */
    @ColumnInfo(name = "file_timestamp_in_millis")
    private long fileTimestampInMillis;

    @ColumnInfo(name = "target_device_name")
    private String targetDeviceName;

    @ColumnInfo(name = "target_device_type")
    private int targetDeviceType;
}
