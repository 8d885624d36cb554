// Stand-in for the QQ / Tencent open SDK, which the registry does not serve: only the members the app calls.
// (The SDK's own obfuscated name, as the app calls it.) Parses an SDK answer into JSON.
package com.tencent.open.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    private b() {
    }

    /** Parses a JSON answer; the open API may wrap it as callback( {...} ). An empty answer gives {"value":"false"}. */
    public static JSONObject l(String response) throws JSONException {
        String text = response == null ? "" : response.trim();
        if (text.startsWith("callback(")) {
            text = text.substring("callback(".length(), text.lastIndexOf(')')).trim();
        }
        if (text.isEmpty()) {
            text = "{value : false}";
        }
        return new JSONObject(text);
    }
}
