/*
 * Handles the answer that WeChat sends back to this app after a login request and turns it into a
 * login result for the rest of the app. A successful auth response hands its code to
 * HttpCommon.wxLogin, and the listener posts a LoginEventEntity with flag "1" on success or "0" on
 * error. Any other response posts "0" straight away. The activity closes itself after every
 * response, without an exit animation.
 */
package com.yc.screenshot.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app is registered before handleIntent, which parses the launching intent and calls
        // back onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a SendAuth.Resp with ERR_OK reaches the server; a cancel, a denial or any other
        // response type falls to the else branch and reports failure.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            HttpCommon.wxLogin(((SendAuth.Resp) baseResp).code, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    EventBus.getDefault().post(new LoginEventEntity("1"));
                }

                @Override
                public void error(String msg) {
                    EventBus.getDefault().post(new LoginEventEntity("0"));
                }
            });
        } else {
            EventBus.getDefault().post(new LoginEventEntity("0"));
        }
        // finish() runs right after wxLogin is called, without waiting for the listener, so the
        // outcome reaches subscribers only through EventBus.
        finish();
        // Zero resources turn off the close animation.
        overridePendingTransition(0, 0);
    }
}
