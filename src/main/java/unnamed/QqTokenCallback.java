/*
 * Listens for a QQ answer. A non-empty union id is passed, together with the upload flag given at
 * construction, to ThirdPartyLoginManager, while errors, cancels and empty answers are only
 * logged.
 */
package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** Receives the QQ union id and hands it on as the third-party login result. */
public final class QqTokenCallback implements IUiListener {
    public static final String TAG = "QqTokenCallback";

    public final ThirdPartyLoginManager manager;
    public final boolean upload;

    public QqTokenCallback(ThirdPartyLoginManager manager, boolean upload) {
        this.manager = manager;
        this.upload = upload;
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject, or that lacks the unionid key, yields "" and ends
        // at the early return below.
        String unionId = response instanceof JSONObject ? ((JSONObject) response).optString("unionid", "") : "";
        // Logs only whether an id was found, never the id itself.
        Logger.logInfo(TAG, "onComplete unionid found: " + !unionId.isEmpty());
        if (unionId.isEmpty()) {
            EventLogger.logEvent(TAG, "no unionid");
            return;
        }
        manager.handleThirdPartyResult(upload, unionId);
    }

    @Override
    public void onError(UiError error) {
        Logger.logWarning(TAG, "onError " + error);
        EventLogger.logEvent(TAG, "onError");
    }

    @Override
    public void onCancel() {
        Logger.logInfo(TAG, "onCancel");
    }
}
