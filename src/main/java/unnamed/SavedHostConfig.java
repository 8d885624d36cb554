/*
 * load parses the saved JSON into a new instance and swaps it in as the shared one under the class
 * lock. getInstance returns that shared instance, which is null until load has run. save writes
 * the array as JSON into the preferences file named after SavedHostLoaderThread, keyed by this
 * class's name. load and save both use the same {"hostInfo": [...]} shape.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** The last paired PC kept across launches: its display fields, saved as {"hostInfo": [...]}. */
public final class SavedHostConfig {
    private static SavedHostConfig instance;

    public String[] hostInfo;

    public static synchronized void load(String json) throws Exception {
        // If "hostInfo" is missing or not an array, hostInfo stays null rather than empty.
        // Malformed JSON throws before the shared instance is replaced.
        JSONArray array = new JSONObject(json).optJSONArray("hostInfo");
        SavedHostConfig config = new SavedHostConfig();
        if (array != null) {
            config.hostInfo = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                config.hostInfo[i] = array.optString(i, "");
            }
        }
        instance = config;
    }

    /** Keeps names for the next launch, where SavedHostLoaderThread reads them. */
    public static void save(Context context, String[] hostInfo) {
        JSONObject json = new JSONObject();
        try {
            // If this step throws, for example because hostInfo is null, the empty object is still
            // saved over the previous entry.
            json.put("hostInfo", new JSONArray(java.util.Arrays.asList(hostInfo)));
        } catch (Exception e) {
            Logger.error("SavedHostConfig", "save failed", e);
        }
        context.getSharedPreferences(SavedHostLoaderThread.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                .putString(SavedHostConfig.class.getSimpleName(), json.toString()).apply();
    }

    public static synchronized SavedHostConfig getInstance() {
        return instance;
    }
}
