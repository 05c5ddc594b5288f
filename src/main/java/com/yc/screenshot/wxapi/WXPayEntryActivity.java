/*
 * Receives WeChat payment results. onCreate builds the API client with the app id and passes it
 * the launching intent, and the client calls back onResp. A success posts a PayEntity on EventBus,
 * a cancel or a failure shows a toast, and every result closes the activity with no transition.
 */
package com.yc.screenshot.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                EventBus.getDefault().post(new PayEntity("支付成功"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toaster.toast("取消支付");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Toaster.toast("支付失败");
                break;
            default:
                break;
        }
        // Other error codes show nothing but still close the screen.
        finish();
        overridePendingTransition(0,0);
    }
}
