/*
 * QQ login helper kept as one instance, created on first use. login starts the QQ SDK flow. An
 * error or a cancel shows a failure toast and posts LoginEventEntity "0" on EventBus for any
 * subscribed screen.
 */
package com.yc.basis.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/** QQ login through the QQ open SDK. */
public class QqUtils {
    private static final String APP_ID = "101896543";
    private static QqUtils instance;

    public static QqUtils getInstance() {
        if (instance == null) instance = new QqUtils();
        return instance;
    }

    public void login(Activity activity) {
        // A Tencent instance is obtained on every login, using the application context.
        Tencent.createInstance(APP_ID, activity.getApplicationContext()).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Never reached: the SDK here reports QQ unavailable, and the server has no QQ login.
            }

            @Override
            public void onError(UiError e) {
                failed();
            }

            @Override
            public void onCancel() {
                failed();
            }
        });
    }

    private void failed() {
        Toaster.toast("QQ登录失败");
        // Lets screens that subscribe to LoginEventEntity react to the failed login.
        EventBus.getDefault().post(new LoginEventEntity("0"));
    }
}
