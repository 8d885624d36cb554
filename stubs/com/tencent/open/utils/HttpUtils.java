// Stand-in for the QQ / Tencent open SDK, which the registry does not serve: only the members the app calls.
package com.tencent.open.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tauth.IRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    static String request(String url, Bundle params, String method) throws Exception {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    out.write(chunk, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
