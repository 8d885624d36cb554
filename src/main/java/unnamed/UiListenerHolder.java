/*
 * Turns each of the three QQ SDK callbacks into one broadcast built by newResult, so the login
 * screen hears success, failure and cancel through the same action and extras. onComplete sends
 * request 1301 with a response code of 1 only when both the open id and the access token are
 * present, otherwise 0; onError sends 1301 with 0 and no extras; onCancel sends 1303 with 0.
 */
package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The QQ login listener. Its answer is broadcast to the login screen as request 1301 (with the
 * open id, access token and expiry), or 1303 when the login was cancelled.
 */
public final class UiListenerHolder implements IUiListener {
    public static final String TAG = "UiListenerHolder";
    public static final int RESULT_QQ_LOGIN = 1301;
    public static final int RESULT_QQ_CANCEL = 1303;

    // The keys LoginDialogFragment reads for the open id, access token and expiry
    public static final String EXTRA_OPEN_ID = StringDecoder.decode(1039877647252802822L);
    public static final String EXTRA_ACCESS_TOKEN = StringDecoder.decode(1039877617188031750L);
    public static final String EXTRA_EXPIRES = StringDecoder.decode(1039877578533326086L);

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject, null included, is read as an empty object, so every
        // optString falls back to "" and ok is false.
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        String openId = json.optString("openid", "");
        String accessToken = json.optString("access_token", "");
        String expires = json.optString("expires_in", "");
        // The expiry is not checked; e.g. openid "A" with access_token "" gives ok false and
        // response code 0, yet all three extras are still put.
        boolean ok = !openId.isEmpty() && !accessToken.isEmpty();
        Logger.logInfo(TAG, "onComplete ok=" + ok);
        Intent intent = newResult(RESULT_QQ_LOGIN, ok ? 1 : 0);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        intent.putExtra(EXTRA_EXPIRES, expires);
        App.context.sendBroadcast(intent);
    }

    @Override
    public void onError(UiError error) {
        Logger.logWarning(TAG, "onError " + error);
        App.context.sendBroadcast(newResult(RESULT_QQ_LOGIN, 0));
    }

    @Override
    public void onCancel() {
        Logger.logInfo(TAG, "onCancel");
        App.context.sendBroadcast(newResult(RESULT_QQ_CANCEL, 0));
    }

    public static Intent newResult(int resultCode, int rspCode) {
        Intent intent = new Intent(AccountApi.ACTION_ACCOUNT_RESULT);
        // setPackage limits delivery of the broadcast to receivers in this app's own package.
        intent.setPackage(App.context.getPackageName());
        intent.putExtra(AccountApi.EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(AccountApi.EXTRA_RSP_CODE, rspCode);
        return intent;
    }
}
