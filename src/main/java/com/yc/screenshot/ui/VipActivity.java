/*
 * Shows the VIP plans in a grid and connects the purchase flow inherited from BasisVipActivity to
 * this app's WeChat and Alipay launchers. The plan list, selected index, pay-type flags and
 * payment text views live in the base class; this class finds the views, renders each plan and
 * supplies typeListener for the base class to call with an order. On start it either asks the user
 * to log in or shows the stored expiry text and refreshes it from the server, and a login event
 * updates it again.
 */
package com.yc.screenshot.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.screenshot.R;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.pay.WeChatPay;
import com.yc.screenshot.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {

    private TextView vipName, time;
    private GridView gv;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        setTextBlack(false);
        // Each callback clears the loading layer, error included, so the screen is usable again
        // whatever the order request returns.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String order) {
                ZFBPay.startAlipay(VipActivity.this, order);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity o, int pos) {
                View mLayout = holder.getView(R.id.ll_vip_item);
                TextView itemName = holder.getView(R.id.tv_vip_item_name);
                TextView itemZfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView itemWx = holder.getView(R.id.tv_vip_item_wx);
                ImageView mvip = holder.getView(R.id.iv_vip_tj);

                // The tile at the base class's index is marked selected; setIndex in the click
                // listener changes it.
                mLayout.setSelected(pos == index);
                itemName.setText(o.name);
                itemZfb.setText(DataUtils.getYuan() + o.zfbMoney);
                itemWx.setText(DataUtils.getYuan() + o.wxMoney);
                // Each price line shows only if its payment method is enabled in payType.
                itemWx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                itemZfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);

                // When a plan's id matches the user's vipId, that plan's name fills the header, so
                // the header is set as a side effect of drawing the grid.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(o.id)) {
                    vipName.setText(o.name);
                }
                mvip.setVisibility(View.GONE);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> setIndex(position));
    }


    @Override
    protected void initData() {
        super.initData();
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            user = SPUtils.getUser();
            // Shows the cached user's time at once; success re-reads the stored user, not
            // resultObject, and redraws it.
            setTimeText(user, time);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object resultObject) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity event) {
        // Flag "1" marks a successful login; in either case the time text is redrawn with whatever
        // user is held, which may still be null.
        if ("1".equals(event.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        setTimeText(user, time);
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }


    @Override
    public void baseClick(View v) {

    }
}
