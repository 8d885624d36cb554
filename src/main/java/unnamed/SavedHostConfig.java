package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** The last paired PC kept across launches: its display fields, saved as {"hostInfo": [...]}. */
public final class SavedHostConfig {
    private static SavedHostConfig instance;

    public String[] hostInfo;

    public static synchronized void load(String json) throws Exception {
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

    public static synchronized SavedHostConfig getInstance() {
        return instance;
    }
}
