/*
 * Base activity for the app's screens. onCreate registers with EventBus when the subclass declares
 * a @Subscribe method, runs initView, looks up the shared titleLayout and then runs initData, so
 * titleLayout can first be used in initData. onDestroy unregisters again. showLoadLayout puts a
 * blocking progress overlay over the content view and removeLoadLayout takes it away. Both post to
 * the UI thread and track the overlay in loadLayout, so repeated calls add or remove nothing
 * extra.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;
import com.yc.basis.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class BasisBaseActivity extends FragmentActivity implements BaseClickListener {

    protected TitleLayout titleLayout;
    private View loadLayout;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribe()) {
            EventBus.getDefault().register(this);
        }
        initView();
        titleLayout = findViewById(R.id.titleLayout);
        initData();
    }

    // EventBus refuses classes without @Subscribe methods
    private boolean hasSubscribe() {
        // The walk starts at the runtime class and stops before BasisBaseActivity, so a subclass
        // of BasisVipActivity is registered through the onPayEvent method it inherits.
        for (Class<?> c = getClass(); c != BasisBaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    public void showLoadLayout() {
        runOnUiThread(() -> {
            if (loadLayout != null) return;
            FrameLayout layout = new FrameLayout(this);
            // The frame is clickable, so it consumes touches and the views beneath cannot be
            // tapped while loading.
            layout.setClickable(true);
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadLayout = layout;
            ((ViewGroup) findViewById(android.R.id.content)).addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        });
    }

    public void removeLoadLayout() {
        runOnUiThread(() -> {
            if (loadLayout == null) return;
            ((ViewGroup) findViewById(android.R.id.content)).removeView(loadLayout);
            loadLayout = null;
        });
    }

    // true: dark status-bar icons, false: light ones
    protected void setTextBlack(boolean black) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets the light-status-bar bit and AND-NOT clears it, leaving every other visibility
        // flag as it was.
        decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
