/*
 * Drives the account screen and the login paths under Robolectric. Each test registers the test
 * itself on EventBus, so every LoginEventEntity flag lands in events in the order it is posted.
 * start() then opens MainActivity on its third tab. mePage walks the login, VIP, ad-switch and
 * logout states. loginDialog covers the QQ, WeChat and phone buttons, including a wrong and a
 * right verification code. weChatLoginAnswer feeds WXEntryActivity one cancelled and one
 * successful response and checks the flags they post.
 */
package com.yc.screenshot;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.ui.LoginActivity;
import com.yc.screenshot.ui.MainActivity;
import com.yc.screenshot.ui.VipActivity;
import com.yc.screenshot.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.yc.basis.utils.DataUtils.timeToData;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;

public class AccountTest extends TestSupport {
    /**
     * Flags from LoginEventEntity: "1" for a successful login and "0" for a failed one.
     */
    List<String> events = new ArrayList<>();
    ActivityController<MainActivity> c;
    MainActivity a;

    @Subscribe
    public void on(LoginEventEntity e) { events.add(e.flag); }

    @Before
    public void start() {
        // Registration comes before the activity is built, so no event posted during setup is
        // missed.
        EventBus.getDefault().register(this);
        c = buildActivity(MainActivity.class).setup();
        a = c.get();
        // The third tab holds the user name, login button, VIP row and ad switch that the tests
        // read.
        click(a.findViewById(R.id.tv_main_three));
    }

    String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Opens the login dialog, presses the button with the given id, and asserts that the press
     * dismissed the dialog.
     */
    Dialog dialog(int id) {
        click(a.findViewById(R.id.login));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        click(d.findViewById(id));
        assertFalse(d.isShowing());
        return d;
    }

    @Test
    public void mePage() {
        assertEquals("未登录", text(R.id.userName));
        assertEquals("登录", text(R.id.login));
        assertEquals("mailto:support@example.com", ((TextView) a.findViewById(R.id.linkTv)).getUrls()[0].getURL());
        login("13800000001", false);
        // Pausing and resuming makes the page reread the stored user.
        c.pause().resume();
        assertEquals("用户0001", text(R.id.userName));
        assertEquals("退出登录", text(R.id.login));
        assertEquals("会员中心", text(R.id.vip));
        // For a non-VIP user the ad switch opens VipActivity instead of turning ads on.
        click(a.findViewById(R.id.vipKg));
        assertEquals(VipActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(SPUtils.getAd());
        // With a user logged in, the same login button logs out and clears the saved token.
        click(a.findViewById(R.id.login));
        assertEquals("", SPUtils.getToken());
        assertEquals("未登录", text(R.id.userName));
        assertEquals("登录", text(R.id.login));

        login("13800000002", true);
        c.pause().resume();
        // A VIP user's row shows the expiry date, formatted from the stored user's time as
        // yyyy-MM-dd.
        assertEquals("会员中心   到期时间:" + timeToData(SPUtils.getUser().time, "yyyy-MM-dd"), text(R.id.vip));
        click(a.findViewById(R.id.vipKg));
        // For a VIP the switch toggles ads in place and starts no activity.
        assertTrue(SPUtils.getAd() && a.findViewById(R.id.vipKg).isSelected());
        assertNull(next(a));
        User u = SPUtils.getUser();
        // Setting time to 0 turns the stored user into an expired member, so the row drops its
        // date.
        u.time = 0;
        SPUtils.saveUser(u);
        c.pause().resume();
        assertEquals("会员中心", text(R.id.vip));
        click(a.findViewById(R.id.login));
        // Logging out also clears the ad switch's selected state.
        assertFalse(a.findViewById(R.id.vipKg).isSelected());
    }

    @Test
    public void loginDialog() {
        dialog(R.id.iv_login_qq);
        assertEquals("QQ登录失败", toast());
        dialog(R.id.iv_login_wx);
        // The WeChat app is not present under Robolectric, so this button only shows a toast.
        assertEquals("您还没有安装微信", toast());
        dialog(R.id.iv_login_sj);
        // The phone button starts LoginActivity; the test builds that activity from the intent it
        // was given.
        LoginActivity l = buildActivity(LoginActivity.class, next(a)).setup().get();
        EditText phone = l.findViewById(R.id.et_login_phone), code = l.findViewById(R.id.et_login_code);
        click(l.findViewById(R.id.tv_login_ok));
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13800000003");
        click(l.findViewById(R.id.tv_login_get_code));
        // The code request finishes in the background, so the test polls for the toast instead of
        // asserting at once.
        waitFor(() -> "验证码已发送".equals(toast()));
        code.setText("1");
        click(l.findViewById(R.id.tv_login_ok));
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code must not log anyone in.
        assertFalse(SPUtils.isLogin());
        // The server gives back the code it issued for this number, which lets the login go
        // through.
        code.setText(server.codeFor("13800000003"));
        click(l.findViewById(R.id.tv_login_ok));
        waitFor(() -> events.contains("1"));
        assertTrue(l.isFinishing());
        c.pause().resume();
        assertEquals("用户0003", text(R.id.userName));
    }

    @Test
    public void weChatLoginAnswer() {
        // An intent is supplied because onCreate passes getIntent() to handleIntent.
        WXEntryActivity w = buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled response posts "0" right away, before onResp returns.
        w.onResp(r);
        assertEquals("[0]", events.toString());
        r.errCode = BaseResp.ErrCode.ERR_OK;
        r.code = "c1";
        // An ERR_OK response goes through the server, so the "1" arrives later and the test waits
        // for a second event.
        w.onResp(r);
        waitFor(() -> events.size() == 2);
        assertEquals("1", events.get(1));
        assertEquals("微信用户", SPUtils.getUser().name);
        assertTrue(w.isFinishing());
    }
}
