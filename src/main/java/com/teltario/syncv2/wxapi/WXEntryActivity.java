package com.teltario.syncv2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.StringDecoder;
import unnamed.ThirdPartyLoginManager;
import unnamed.UiListenerHolder;

/**
 * WeChat hands its answer to the sign-in request here (the SDK's <package>.wxapi.WXEntryActivity). A granted
 * request's auth code goes to the login screens as result 1304, whose sign-in the account server resolves.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int RESULT_WECHAT_LOGIN = 1304;
    public static final String EXTRA_LOGIN_INFO = StringDecoder.decode(1039876560626076934L);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartyLoginManager.getInstance(getApplicationContext()).wechatApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean granted = resp instanceof SendAuth.Resp && resp.errCode == 0;
        Intent result = UiListenerHolder.newResult(RESULT_WECHAT_LOGIN, granted ? 1 : 0);
        result.putExtra(EXTRA_LOGIN_INFO, granted ? ((SendAuth.Resp) resp).code : "");
        sendBroadcast(result);
    }
}
