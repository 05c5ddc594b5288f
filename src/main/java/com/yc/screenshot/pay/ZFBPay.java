/*
 * Runs an Alipay payment through PayTask.payV2 on a new worker thread and reports the outcome by
 * posting a PayEntity to the default EventBus. startAlipay stores the activity and order string in
 * static fields, and the worker thread reads them when it runs. The result map then goes back
 * through mHandler, whose handleMessage maps the result status to a success or failure entity.
 */
package com.yc.screenshot.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    /**
     * Message code for the payV2 result; handleMessage acts only on this value and ignores any
     * other.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo="";
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in payRunnable.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // Once PayTask is built, the static field is cleared so it no longer keeps the
            // activity reachable.
            myActivity = null;
            // payV2 blocks until the payment flow ends, which is why it runs on a separate thread
            // rather than the caller's.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Hands the result to mHandler so handleMessage runs on that handler's looper thread,
            // not on this worker.
            mHandler.sendMessage(msg);
        }
    };


    /**
     * Each call overwrites the shared fields and starts a fresh thread; the fields must be set
     * before start() for the runnable to see this call's values.
     */
    public static void startAlipay(final Activity activity, final String orderInfo) {
        myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        new Thread(payRunnable).start();
    }

}
