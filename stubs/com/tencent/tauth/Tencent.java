// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (the SDK is not served by Maven); only
// what QqUtils calls. QQ is never available here: login always reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ not available", null));
    }
}
