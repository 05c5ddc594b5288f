/*
 * Covers the VIP purchase flow. The VIP page asks a logged-out user to log in and lists the
 * server's three plans. Its Alipay and WeChat buttons give results that depend on
 * PayTask.setPaidForTest and the server's VIP flag for the account. Further tests feed PayResp
 * codes to WXPayEntryActivity and watch EventBus and the toasts, and check VipUtils' VIP flag and
 * counter.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BasisInfo;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.ui.VipActivity;
import com.yc.screenshot.utils.VipUtils;
import com.yc.screenshot.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;

public class VipTest extends TestSupport {
    /**
     * Messages of PayEntity events posted on the default EventBus, filled only after
     * weChatPayAnswers registers this test.
     */
    List<String> paid = new ArrayList<>();

    @Subscribe
    public void on(PayEntity e) { paid.add(e.msg); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void vipPageLoggedOutAsksLogin() {
        buildActivity(VipActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void vipPagePays() {
        login("13900000001", false);
        VipActivity a = buildActivity(VipActivity.class).setup().get();
        GridView gv = a.findViewById(R.id.gv_vip);
        // The plan list arrives over HTTP. The server orders the plans month, quarter and year, so
        // position 2 is the yearly plan at 98.00.
        waitFor(() -> gv.getAdapter().getCount() == 3);
        View item = gv.getAdapter().getView(2, null, gv);
        assertEquals("年度会员", text(item, R.id.tv_vip_item_name));
        assertEquals("¥98.00", text(item, R.id.tv_vip_item_zfb));
        assertEquals("未开通会员", text(a.getWindow().getDecorView(), R.id.tv_vip_time));
        gv.performItemClick(null, 1, 1);
        EditPhotoTest.run();
        assertTrue(gv.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());
        a.findViewById(R.id.tv_vip_zfb).performClick();
        // PayTask is reset to unpaid before each test, so Alipay fails here, and the WeChat button
        // gives the toast saying WeChat is not installed.
        waitFor(() -> "支付失败".equals(toast()));
        a.findViewById(R.id.tv_vip_wx).performClick();
        waitFor(() -> "您还没有安装微信".equals(toast()));
        // Both changes are needed: the payment reports success, and the server now returns the
        // account as VIP, so the expiry shows as a yyyy-MM-dd date instead of 未开通会员.
        PayTask.setPaidForTest(true);
        server.setVip("13900000001", true);
        a.findViewById(R.id.tv_vip_zfb).performClick();
        waitFor(() -> "支付成功".equals(toast()));
        TextView time = a.findViewById(R.id.tv_vip_time);
        waitFor(() -> time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void vipPageWithoutServer() {
        login("13900000004", false);
        // Nothing normally listens on localhost port 1, so loading the page must toast 网络错误. The
        // pay buttons are then pressed with no plan data, and the test only requires that nothing
        // throws.
        BasisInfo.server = "http://localhost:1";
        VipActivity a = buildActivity(VipActivity.class).setup().get();
        waitFor(() -> "网络错误".equals(toast()));
        a.findViewById(R.id.tv_vip_zfb).performClick();
        a.findViewById(R.id.tv_vip_wx).performClick();
    }

    @Test
    public void weChatPayAnswers() {
        EventBus.getDefault().register(this);
        WXPayEntryActivity w = buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp r = new PayResp();
        w.onResp(r);
        // A new PayResp has errCode 0, the success code, so exactly one 支付成功 event is posted and
        // the activity finishes.
        assertEquals("[支付成功]", paid.toString());
        assertTrue(w.isFinishing());
        r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        w.onResp(r);
        assertEquals("取消支付", toast());
        r.errCode = BaseResp.ErrCode.ERR_COMM;
        w.onResp(r);
        assertEquals("支付失败", toast());
        // Cancel and general errors only show toasts; the count stays at 1 because neither posts a
        // PayEntity.
        assertEquals(1, paid.size());
    }

    @Test
    public void vipUtils() {
        // No login has happened yet in this test, so VipUtils reports no VIP. A non-VIP login
        // keeps it false and a VIP login makes it true.
        assertFalse(VipUtils.isVip());
        login("13900000002", false);
        assertFalse(VipUtils.isVip());
        login("13900000003", true);
        assertTrue(VipUtils.isVip());
        // From no stored value, one call gives 1. After 200 is written under "Number", two calls
        // give 201, not 202.
        VipUtils.saveNumber();
        assertEquals(1, VipUtils.getNumber());
        VipUtils.editor.putInt("Number", 200).apply();
        VipUtils.saveNumber();
        VipUtils.saveNumber();
        assertEquals(201, VipUtils.getNumber());
    }
}
