/*
 * VIP purchase page base. initData fetches the plan list and the enabled pay types, showing or
 * hiding the WeChat and Alipay pay views to match, and binds both pay buttons to order the plan at
 * index. A buy tap needs a loaded plan and a login; otherwise it returns or calls login. Then it
 * shows the loading overlay and sends the order, whose result reaches typeListener. A successful
 * pay event reruns initData.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP page: plans and pay types from the server, ordering the selected plan.
 * The subclass sets the views, the adapter and typeListener in initView.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * Position of the selected plan in mData; setIndex changes it and redraws, so convert can mark
     * that row.
     */
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();

    protected abstract void login();

    protected void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    protected void setTimeText(User user, TextView tv) {
        // A missing user, or a user who is not a VIP, gets the not-opened text instead of an
        // expiry date.
        if (user != null && user.isVip) {
            tv.setText(DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            tv.setText("未开通会员");
        }
    }

    @Override
    protected void initData() {
        HttpVip.getVipList(new BaseHttpListener() {
            @Override
            public void success(Object o) {
                mData.clear();
                // The list is replaced rather than appended to, so reloading after a payment does
                // not duplicate plans.
                mData.addAll((List<VipEntity>) o);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                Toaster.toast(msg);
            }
        });
        HttpVip.getPayType(new BaseHttpListener() {
            @Override
            public void success(Object o) {
                // The two requests answer independently, in either order, on the main thread.
                payType = (HttpVip.PayType) o;
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                Toaster.toast(msg);
            }
        });
        wxZf.setOnClickListener(v -> {
            // Guards taps that come before the plan list arrives or when it is empty: with 0
            // plans, index 0 is already out of range.
            if (index >= mData.size()) {
                return;
            }
            if (!SPUtils.isLogin()) {
                login();
                return;
            }
            // The overlay blocks further taps while the order is requested.
            showLoadLayout();
            HttpVip.wxOrder(mData.get(index).id, typeListener);
        });
        zfbZf.setOnClickListener(v -> {
            if (index >= mData.size()) {
                return;
            }
            if (!SPUtils.isLogin()) {
                login();
                return;
            }
            showLoadLayout();
            HttpVip.zfbOrder(mData.get(index).id, typeListener);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity event) {
        Toaster.toast(event.msg);
        if ("支付成功".equals(event.msg)) {
            initData();// reloads the page; the subclass refreshes the user there
        }
    }
}
