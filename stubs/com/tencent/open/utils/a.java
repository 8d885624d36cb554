// Stand-in for the QQ / Tencent open SDK, which the registry does not serve: only the members the app calls.
// (The SDK's own obfuscated name, as the app calls it.) Keeps the app id of the current SDK instance.
package com.tencent.open.utils;

import android.content.Context;

public final class a {
    private a() {
    }

    public static void b(Context context, String appId) {
        context.getSharedPreferences("openSDK_app", Context.MODE_PRIVATE).edit().putString("appid", appId).apply();
    }
}
