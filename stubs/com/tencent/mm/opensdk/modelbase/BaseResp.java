// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which the registry does not serve: only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();
}
