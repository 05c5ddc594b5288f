/*
 * Main-screen base that links a ViewPager to a row of tab texts. The subclass fills the pager,
 * pages, tabs, icons and colours in initView, and initData connects them. A tab tap moves the
 * pager and a page change restyles the tabs, so both paths end in selectTab.
 */
package com.yc.basis.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.base.BasisBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a ViewPager of fragments with one tab per page, matched by index.
 */
public abstract class BasisMainVpActivity extends BasisBaseActivity {

    protected ViewPager pager;
    protected List<Fragment> mData = new ArrayList<>();
    protected List<TextView> textViews = new ArrayList<>();
    protected List<Drawable> drawablesY = new ArrayList<>();
    protected List<Drawable> drawablesN = new ArrayList<>();
    protected int colorY, colorN;

    @Override
    protected void initData() {
        // Only the page on screen is resumed, and neighbouring pages kept by the pager stay
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < textViews.size(); i++) {
            int position = i;
            textViews.get(i).setOnClickListener(v -> pager.setCurrentItem(position));
        }
        // onPageSelected does not fire for the first page shown, so the starting tab is styled
        // here.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            boolean y = i == position;
            TextView tv = textViews.get(i);
            tv.setTextColor(y ? colorY : colorN);
            // With three tabs and position 1, tab 1 gets colorY and drawablesY.get(1), while tabs
            // 0 and 2 get colorN and their drawablesN icons, so both icon lists need one entry per
            // tab.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, (y ? drawablesY : drawablesN).get(i), null, null);
        }
    }
}
