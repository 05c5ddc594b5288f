/*
 * Starts WeChat payment and WeChat login through the WeChat open SDK, both using the app id from
 * BasisInfo. Each call builds a fresh API object and stops with a toast when WeChat is not
 * installed. Otherwise it registers the app id and sends the request. Results arrive
 * asynchronously outside this class, never as return values.
 */
package com.yc.screenshot.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.Toaster;

public class WeChatPay {

    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, BasisInfo.getWxId());
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还没有安装微信");
            return;
        }
        api.registerApp(BasisInfo.getWxId());
        PayReq req = new PayReq();
        // Every order field is copied unchanged from the server-issued entity into the request.
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        api.sendReq(req);
    }

    //微信登录，结果回到WXEntryActivity
    public static void weChatLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, BasisInfo.getWxId());
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还没有安装微信");
            return;
        }
        api.registerApp(BasisInfo.getWxId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string comes back with the login response, so the receiver can match it to
        // this request.
        req.state = "screenshot_login";
        api.sendReq(req);
    }
}
