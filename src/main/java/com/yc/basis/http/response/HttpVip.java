/*
 * Requests for VIP plans, the enabled pay types and pay orders, each built on HttpCommon.call. The
 * parse lambda runs on the worker thread and turns the reply's data into entities, and the
 * listener is answered on the main thread. A missing or mistyped key makes the get calls throw,
 * and call reports that as its network-error message. Both order calls go through order, which
 * adapts the plain listener to PayTypeListener by the type of the result.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** VIP plans, pay types and orders (protocol: see HttpCommon). */
public class HttpVip {

    public interface PayTypeListener {
        void weChat(WeChatPayEntity e);

        void aliPay(String order);

        void error();
    }

    public static class PayType {
        /**
         * Both default to false until set from a getPayType reply.
         */
        public boolean isWxPay, isZfbPay;
    }

    /** success(List<VipEntity>). */
    public static void getVipList(BaseHttpListener listener) {
        HttpCommon.call("/vip/list", r -> {
            JSONArray a = r.getJSONArray("data");
            List<VipEntity> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                VipEntity v = new VipEntity();
                v.id = o.getString("id");
                v.name = o.getString("name");
                v.zfbMoney = o.getString("zfbMoney");
                v.wxMoney = o.getString("wxMoney");
                list.add(v);
            }
            return list;
        }, listener);
    }

    /** success(PayType). */
    public static void getPayType(BaseHttpListener listener) {
        HttpCommon.call("/vip/paytype", r -> {
            JSONObject o = r.getJSONObject("data");
            PayType t = new PayType();
            t.isWxPay = o.getBoolean("isWxPay");
            t.isZfbPay = o.getBoolean("isZfbPay");
            return t;
        }, listener);
    }

    /**
     * Sends the signed WeChat pay fields for the given plan to listener.weChat.
     */
    public static void wxOrder(String vipId, PayTypeListener listener) {
        HttpCommon.call("/pay/wx", r -> {
            JSONObject o = r.getJSONObject("data");
            WeChatPayEntity e = new WeChatPayEntity();
            e.appid = o.getString("appid");
            e.partnerid = o.getString("partnerid");
            e.prepayid = o.getString("prepayid");
            // The reply key is "package", a Java keyword, so it is stored as packageValue.
            e.packageValue = o.getString("package");
            e.noncestr = o.getString("noncestr");
            e.timestamp = o.getString("timestamp");
            e.sign = o.getString("sign");
            return e;
        }, order(listener), "vipId", vipId);
    }

    /** aliPay(the order string for PayTask). */
    public static void zfbOrder(String vipId, PayTypeListener listener) {
        HttpCommon.call("/pay/zfb", r -> r.getString("data"), order(listener), "vipId", vipId);
    }

    private static BaseHttpListener order(PayTypeListener listener) {
        return new BaseHttpListener() {
            @Override
            public void success(Object o) {
                // wxOrder yields a WeChatPayEntity and zfbOrder yields a String, so the result's
                // type alone picks the pay branch.
                if (o instanceof WeChatPayEntity) listener.weChat((WeChatPayEntity) o);
                else listener.aliPay((String) o);
            }

            @Override
            public void error(String msg) {
                // The server's message or the network message is shown first, and the caller then
                // hears of the failure without any text.
                Toaster.toast(msg);
                listener.error();
            }
        };
    }
}
