/*
 * Fills in the profile tab that MeBasisFragment lays out. It shows the stored user or a logged-out
 * placeholder, builds the membership label with an expiry date, opens the login dialog, and opens
 * VipActivity.
 */
package com.yc.screenshot.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.widget.TextView;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.screenshot.R;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.ui.VipActivity;

public class MeFragment extends MeBasisFragment {
    @Override
    protected void setUser() {
        vivo();

        // An empty stored token counts as logged out; otherwise the stored User supplies the photo
        // and name.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            // The same button reads "log out" once logged in, but login() below acts only when
            // SPUtils.isLogin() is false.
            login.setText("退出登录");
        }
    }


    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // Only a time above 1000 is formatted as an expiry date; for example, a time of 0
            // shows just "会员中心".
            if (time > 1000) {
                vip.setText("会员中心"+"   "+"到期时间:"+ DataUtils.timeToData(time,"yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }

        TextView textView = findViewById(R.id.linkTv);
        // Runs on every call, making links in linkTv clickable each time the VIP text is
        // refreshed.
        Linkify.addLinks(textView,Linkify.ALL);
    }

    @Override
    protected void login() {
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
