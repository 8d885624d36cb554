/*
 * Loads the model metadata that the bundled Facebook SDK classes use. It reads the JSON cached in
 * the model-store preferences, replaces it with the result of ModelManager.a_4.b() when a refresh
 * is due, registers each entry in ModelManager.b_3, and ends by calling ModelManager.a_4.a(). Any
 * exception is swallowed, so a bad cache or a failed fetch only leaves models unregistered.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelDownloader implements Runnable {
    public static final ModelDownloader INSTANCE = new ModelDownloader();

    @Override // java.lang.Runnable
    public final void run() {
        boolean isDue;
        ModelManager modelManager = ModelManager.a_4;
        try {
            FacebookSdk sdk = FacebookSdk.a;
            Context context = FacebookSdk.a();
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE);
            String modelJson = sharedPreferences.getString("models", null);
            // A missing or empty cache becomes an empty object, which forces a fetch below.
            JSONObject content = modelJson != null && modelJson.length() != 0 ? new JSONObject(modelJson) : new JSONObject();
            long j = sharedPreferences.getLong("model_request_timestamp", 0);
            FeatureManager featureManager = FeatureManager.a_4;
            // A fetch is due when FeatureManager.c returns false for ModelRequest, when the cache
            // is empty, when no timestamp is stored, or when the cache is at least 259200000 ms
            // (72 hours) old. Example: with the feature on, a cache written 48 hours ago is
            // reused.
            if (!FeatureManager.c(FeatureManager.Feature.ModelRequest) || content.length() == 0) {
                isDue = true;
            } else {
                isDue = (j != 0 && System.currentTimeMillis() - j < 259200000) ? false : true;
            }
            if (isDue) {
                JSONObject fetched = ModelManager.a_4.b();
                // A null result ends the run without updating the cache or registering anything.
                if (fetched == null) {
                    return;
                }
                // The models and the timestamp are written together, so the next age check counts
                // from this fetch.
                sharedPreferences.edit().putString("models", fetched.toString()).putLong("model_request_timestamp", System.currentTimeMillis()).apply();
                content = fetched;
            }
            try {
                // A JSONException stops registration at that entry. Entries already registered
                // stay, and the final ModelManager call still runs.
                Iterator<String> keys = content.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ModelManager.a model = ModelManager.a.i.a(content.getJSONObject(key));
                    if (model != null) {
                        // Entries are keyed by model.a; keys whose parse returns null are skipped.
                        ModelManager.b_3.put(model.a, model);
                    }
                }
            } catch (JSONException unused) {
            }
            ModelManager.a_4.a();
        } catch (Exception unused2) {
        }
    }
}
