/*
 * Base for the "me" page. initView binds the page's views and routes the login, VIP and ad-switch
 * clicks to baseClick. Every onResume refreshes the user and VIP text through the subclass, so
 * returning from a login or VIP screen shows the new state. One button serves for both login and
 * logout, depending on SPUtils.isLogin.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

/**
 * "Me" page: user, login/logout, VIP row and the ad switch (vipKg).
 */
public abstract class MeBasisFragment extends BaseFragment {

    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        login = findViewById(R.id.login);
        vip = findViewById(R.id.vip);
        vipKg = findViewById(R.id.vipKg);
        login.setOnClickListener(this);
        findViewById(R.id.vipLayout).setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        setUser();
        setVipText();
    }

    // No VIP row and no ad switch on the vivo channel
    protected void vivo() {
        // On any other channel, or none, both rows stay as laid out.
        if ("vivo".equals(WalleChannelReader.getChannel(getContext()))) {
            findViewById(R.id.vipLayout).setVisibility(View.GONE);
            findViewById(R.id.adLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.login) {
            if (SPUtils.isLogin()) {
                // Logout refreshes at once, since no other screen opens to trigger onResume.
                SPUtils.logout();
                refresh();
            } else {
                login();
            }
        } else if (id == R.id.vipLayout) {
            startVipActivity();
        } else if (id == R.id.vipKg) {
            // Only VIPs can flip the ad setting; everyone else is sent to the VIP page.
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                refresh();
            } else {
                startVipActivity();
            }
        }
    }
}
