/*
 * Displays the image whose path arrives in the "photo" extra and hands that same path to
 * SystemShareUtils.shareFile when the share button is tapped.
 */
package com.yc.screenshot.ui;

import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;

public class ShareActivity extends BasisBaseActivity {

    private ImageView photo;
    private String path;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        photo = findViewById(R.id.iv_share_photo);
        path = getIntent().getStringExtra("photo");
        // The preview is loaded only for a non-empty path; the share button still passes path as
        // it is.
        if (!DataUtils.isEmpty(path)) {
            GlideUtil.loadImage(path, photo);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_share) {
            SystemShareUtils.shareFile(path);
        }
    }

}
