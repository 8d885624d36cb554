// Stand-in for the QQ / Tencent open SDK, which the registry does not serve: only the members the app calls.
package com.tencent.open.utils;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IRequestListener;

import org.json.JSONObject;

public final class HttpUtils {
    private HttpUtils() {
    }

    /** Runs an open-API request on a new thread and hands the JSON answer (or the failure) to the listener. */
    public static void f(Object token, Context context, String url, Bundle params, String method, IRequestListener listener) {
        new Thread(() -> {
            try {
                listener.onComplete(b.l(request(url, params, method)));
            } catch (Exception e) {
                listener.onException(e);
            }
        }, "openSDK_HttpUtils").start();
    }

    /**
     * Tencent's open API cannot be reached from here, so its answer is made from the request: the "me" call
     * (oauth2.0/me) names the account the access token was issued for, and with unionid=1 its union id too.
     */
    static String request(String url, Bundle params, String method) throws Exception {
        JSONObject me = new JSONObject().put("client_id", params.getString("oauth_consumer_key"))
                .put("openid", params.getString("openid"));
        if (url.endsWith("/oauth2.0/me") && params.getString("access_token") != null && "1".equals(params.getString("unionid"))) {
            me.put("unionid", params.getString("openid"));
        }
        return me.toString();
    }
}
