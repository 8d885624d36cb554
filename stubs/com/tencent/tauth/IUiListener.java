// Stand-in for the QQ / Tencent open SDK, which the registry does not serve: only the members the app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
