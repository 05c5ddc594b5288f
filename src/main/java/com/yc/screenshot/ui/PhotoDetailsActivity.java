/*
 * Pages through the image paths from the "photo" extra, starting at the "position" extra. The
 * title's right button deletes the current image. The list is copied into mData, which the adapter
 * reads directly. Each delete removes the path from mData and posts a CloseEvent carrying it, so
 * other screens can drop it. The pager is then refreshed, or the screen closes when nothing is
 * left.
 */
package com.yc.screenshot.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;
import com.yc.screenshot.event.CloseEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片详情，可左右滑动、删除
 */
public class PhotoDetailsActivity extends BasisBaseActivity {

    private ViewPager vp;
    private ArrayList<String> mData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_details);
        // Copying the extra means removals here leave the intent's own list untouched.
        mData = new ArrayList<>(getIntent().getStringArrayListExtra("photo"));
        vp = findViewById(R.id.vp_photo_details);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are created fresh for each position with no view reuse; destroyItem
                // removes them again.
                ImageView iv = new ImageView(PhotoDetailsActivity.this);
                GlideUtil.loadImage(mData.get(position), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            //删除后页面要重建
            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
                // recreate all pages, so the images shown follow mData after a removal.
                return POSITION_NONE;
            }
        });
        vp.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void initData() {
        titleLayout.setRightTvClick(this);
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // Example: with three photos and page 1 showing, the middle path is removed and index
            // 1 now holds the former third photo.
            String path = mData.remove(vp.getCurrentItem());
            EventBus.getDefault().post(new CloseEvent(CloseEvent.delete_photo, path));
            if (mData.isEmpty()) {
                finish();
            } else {
                vp.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
