/*
 * Builds, from a QQ session token, the parameter Bundle that each open-API request starts with;
 * ListenerWrapper adapts a request's callbacks to a UI listener. The four static fields are shared
 * across the process and are read only when isOem is set.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/** Base of the QQ open-API calls: the session token and the parameters every call sends. */
public class OpenApiBase {
    public static boolean isOem = false;
    public static String installChannel;
    public static String registerChannel;
    public static String businessId;

    public final QqToken token;

    public OpenApiBase(QqToken token) {
        this.token = token;
    }

    public Bundle composeParams() {
        Bundle bundle = new Bundle();
        bundle.putString("format", "json");
        bundle.putString("status_os", Build.VERSION.RELEASE);
        bundle.putString("status_machine", Build.MODEL);
        bundle.putString("sdkp", "a");
        // Without a token, no access_token, openid or oauth_consumer_key is sent. With a token,
        // oauth_consumer_key is always put, even when appId is null.
        if (token != null) {
            if (token.accessToken != null) {
                bundle.putString("access_token", token.accessToken);
            }
            bundle.putString("oauth_consumer_key", token.appId);
            if (token.openId != null) {
                bundle.putString("openid", token.openId);
            }
        }
        // For example, installChannel "a", registerChannel "b" and businessId "c" give
        // "desktop_m_qq-a-android-b-c"; an unset field shows as "null".
        if (isOem) {
            bundle.putString("pf", "desktop_m_qq-" + installChannel + "-android-" + registerChannel + "-" + businessId);
        } else {
            bundle.putString("pf", "openmobile_android");
        }
        return bundle;
    }

    /** Hands a request's JSON answer, or its failure, to a UI listener. */
    public class ListenerWrapper implements IRequestListener {
        public final IUiListener listener;

        public ListenerWrapper(IUiListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(JSONObject response) {
            if (listener != null) {
                listener.onComplete(response);
            }
        }

        @Override
        public void onException(Exception e) {
            if (listener != null) {
                // Every failure reaches the UI as a TencentError with code -2. String.valueOf
                // turns a null message into "null".
                listener.onError(new TencentError(-2, String.valueOf(e.getMessage()), null));
            }
        }
    }
}
