/*
 * Phone login screen: one button requests an SMS code, and the other submits the phone number and
 * the code. Both buttons share one click handler that checks the phone number first. Invalid input
 * shows a toast and stops without a network call. On a successful login it posts a
 * LoginEventEntity on the default EventBus and closes itself. Errors from either request are only
 * shown as toasts.
 */
package com.yc.screenshot.ui;

import android.view.View;
import android.widget.EditText;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.Toaster;
import com.yc.screenshot.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录
 */
public class LoginActivity extends BasisBaseActivity {

    private EditText phone, code;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        code = findViewById(R.id.et_login_code);
        findViewById(R.id.tv_login_get_code).setOnClickListener(this);
        findViewById(R.id.tv_login_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    //11位、1开头
    private String getPhone() {
        String s = phone.getText().toString().trim();
        // Trimming happens before the match, so surrounding spaces are accepted; any other text
        // returns null, which the click handler treats as invalid.
        return s.matches("1\\d{10}") ? s : null;
    }

    @Override
    public void baseClick(View v) {
        // The phone is read once before the switch because both buttons need it.
        String p = getPhone();
        switch (v.getId()) {
            case R.id.tv_login_get_code:
                if (p == null) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                HttpCommon.getCode(p, new BaseHttpListener() {
                    @Override
                    public void success(Object o) {
                        Toaster.toast("验证码已发送");
                    }

                    @Override
                    public void error(String msg) {
                        Toaster.toast(msg);
                    }
                });
                break;
            case R.id.tv_login_ok:
                String c = code.getText().toString().trim();
                if (p == null) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                // Only emptiness is checked; the code's length and format are left to the server.
                if (c.isEmpty()) {
                    Toaster.toast("请输入验证码");
                    return;
                }
                HttpCommon.phoneLogin(p, c, new BaseHttpListener() {
                    @Override
                    public void success(Object o) {
                        EventBus.getDefault().post(new LoginEventEntity("1"));
                        Toaster.toast("登录成功");
                        finish();
                    }

                    @Override
                    public void error(String msg) {
                        Toaster.toast(msg);
                    }
                });
                break;
        }
    }
}
