// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which the registry does not serve: only the members the app calls.
// sendReq hands the request to the WeChat app through an intent (ACTION_SEND_REQ, with the caller's package); the
// WeChat app answers by starting <package>.wxapi.WXEntryActivity, whose intent handleIntent reads.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND_REQ = "com.tencent.mm.opensdk.action.SEND_REQ";

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored in this stub, whereas the WeChat SDK uses it to check the
     * signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WxApi(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    static final class WxApi implements IWXAPI {
        private final Context context;
        private String appId;

        WxApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent intent = new Intent(ACTION_SEND_REQ);
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId", appId);
            intent.putExtra("package", context.getPackageName());
            intent.putExtra("type", req.getType());
            intent.putExtra("transaction", req.transaction);
            if (req instanceof SendAuth.Req) {
                intent.putExtra("scope", ((SendAuth.Req) req).scope);
                intent.putExtra("state", ((SendAuth.Req) req).state);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only auth responses of type 1 are read and onReq is never called here, whereas the
            // WeChat SDK also dispatches other response and request types.
            if (intent == null || intent.getIntExtra("type", 0) != 1) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("errCode", -1);
            resp.code = intent.getStringExtra("code");
            resp.state = intent.getStringExtra("state");
            resp.transaction = intent.getStringExtra("transaction");
            handler.onResp(resp);
            return true;
        }
    }
}
