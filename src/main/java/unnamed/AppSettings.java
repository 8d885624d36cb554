/*
 * Keeps app-wide values in one private SharedPreferences file, reached through a singleton created
 * on first use. Every write goes through apply, which updates memory at once and saves to disk
 * later. addTransferRecord reads the stored JSON list, appends one record, drops the oldest
 * entries past the cap and writes the list back, while updateLogs stores the current time in
 * milliseconds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings store of the remote features: plain values, a log of finished transfers (kept as a
 * JSON list, newest last) and the time the log files were last renewed.
 */
public final class AppSettings {
    public static final String PREFS_NAME = "AppSettings";
    public static final String KEY_TRANSFER_RECORDS = "transferRecords";
    public static final String KEY_LOGS_UPDATED = "logsUpdated";
    /**
     * With 100 records stored, adding one makes 101, and the oldest one, at index 0, is removed,
     * leaving 100.
     */
    public static final int MAX_TRANSFER_RECORDS = 100;

    private static AppSettings instance;

    public final SharedPreferences prefs;

    private AppSettings(Context context) {
        // The application context lets the long-lived singleton hold no reference to the caller's
        // activity.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void updateLogs() {
        prefs.edit().putLong(KEY_LOGS_UPDATED, System.currentTimeMillis()).apply();
    }

    /**
     * Synchronized so that two concurrent appends cannot both read the same list and lose one
     * record.
     */
    public synchronized void addTransferRecord(int type, String startTime, String endTime, long sentSize, long receivedSize, int status) {
        try {
            // A missing key starts from an empty list.
            JSONArray records = new JSONArray(prefs.getString(KEY_TRANSFER_RECORDS, "[]"));
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("startTime", startTime);
            record.put("endTime", endTime);
            record.put("sentSize", sentSize);
            record.put("receivedSize", receivedSize);
            record.put("status", status);
            records.put(record);
            // A loop rather than a single removal also trims a stored list that was already over
            // the cap.
            while (records.length() > MAX_TRANSFER_RECORDS) {
                records.remove(0);
            }
            prefs.edit().putString(KEY_TRANSFER_RECORDS, records.toString()).apply();
        } catch (Exception e) {
            // Any failure, such as malformed stored JSON, is logged and the new record is dropped,
            // leaving the stored list unchanged.
            Logger.errorWithTrace("AppSettings", "addTransferRecord", e);
        }
    }
}
