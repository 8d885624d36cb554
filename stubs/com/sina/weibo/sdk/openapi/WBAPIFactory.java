// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve: only the members the app calls.
// The authorize "screen" is whatever answers ACTION_AUTHORIZE; it hands back the account the user gives
// in the result extras EXTRA_UID, EXTRA_ACCESS_TOKEN and EXTRA_EXPIRES_IN (seconds).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public final class WBAPIFactory {
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final int REQUEST_CODE_AUTHORIZE = 32973;
    public static final String EXTRA_APP_KEY = "app_key";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new WbApi();
    }

    static final class WbApi implements IWBAPI {
        private AuthInfo authInfo;
        private WbAuthListener pending;

        @Override
        public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
            this.authInfo = authInfo;
            if (listener != null) {
                listener.onInitSuccess();
            }
        }

        @Override
        public void authorize(Activity activity, WbAuthListener listener) {
            if (authInfo == null) {
                listener.onError(new UiError(-1, "app not registered", "registerApp was not called"));
                return;
            }
            pending = listener;
            Intent intent = new Intent(ACTION_AUTHORIZE);
            intent.setPackage(activity.getPackageName());
            intent.putExtra(EXTRA_APP_KEY, authInfo.getAppKey());
            activity.startActivityForResult(intent, REQUEST_CODE_AUTHORIZE);
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            WbAuthListener listener = pending;
            if (listener == null || requestCode != REQUEST_CODE_AUTHORIZE) {
                return;
            }
            pending = null;
            if (resultCode != Activity.RESULT_OK || data == null) {
                listener.onCancel();
                return;
            }
            String uid = data.getStringExtra(EXTRA_UID);
            String accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
            if (uid == null || accessToken == null) {
                listener.onError(new UiError(-2, "no token", "the authorize result carries no uid or token"));
                return;
            }
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(uid);
            token.setAccessToken(accessToken);
            long expiresIn = data.getLongExtra(EXTRA_EXPIRES_IN, 0L);
            token.setExpiresTime(expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000L : 0L);
            listener.onComplete(token);
        }
    }
}
