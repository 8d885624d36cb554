/*
 * Receives the Weibo SDK's init callback and only logs it: an info line on success, the exception
 * on failure.
 */
package unnamed;

import com.sina.weibo.sdk.openapi.SdkListener;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

/** Logs the outcome of the Weibo SDK registration. */
public final class WeiboInitListener implements SdkListener {

    @Override
    public void onInitSuccess() {
        Logger.logInfo("WeiboInitListener", "Weibo SDK ready");
    }

    @Override
    public void onInitFailure(Exception e) {
        Logger.logException("WeiboInitListener", "Weibo SDK init failed", e);
    }
}
