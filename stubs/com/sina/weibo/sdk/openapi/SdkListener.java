// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve: only the members the app calls.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
