// Stand-in for the QQ / Tencent open SDK, which the registry does not serve: only the members the app calls.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IRequestListener {
    void onComplete(JSONObject response);

    void onException(Exception e);
}
