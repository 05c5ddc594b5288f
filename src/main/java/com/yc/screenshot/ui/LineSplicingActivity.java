/*
 * Stacks the passed-in photos, each scaled to one shared width, in a LineSplicingView and saves
 * the result as one image for logged-in VIP users. initView finds the views, then initData wires
 * the slider and save button and calls loadPhoto. loadPhoto decodes on a worker thread and hands
 * the list to the view on the UI thread. The slider value, read as dp, goes to the view's
 * setMHeight.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.screenshot.R;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.event.CloseEvent;
import com.yc.screenshot.utils.SaveUtils;
import com.yc.screenshot.utils.VipUtils;
import com.yc.screenshot.widget.LineSplicingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LineSplicingActivity extends BasisBaseActivity {

    /**
     * Filled by the loading thread, then handed as one list to the view.
     */
    private List<Bitmap> mData = new ArrayList<>();
    LineSplicingView splicingView;
    private SeekBar bar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_line_splicing);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        splicingView = findViewById(R.id.fl_line_splicing);
        bar = findViewById(R.id.sb_line_splicing);
        bar.setProgress(20);
    }

    private void loadPhoto() {
        List<String> photos = getIntent().getStringArrayListExtra("photos");
        // Target width in px that every photo is scaled to.
        int w = DeviceUtils.dip2px(375);
        showLoadLayout();
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    Bitmap bt = zoomBitmap(photos.get(i), w);
                    // Paths that fail to decode are skipped, so the view can get fewer bitmaps
                    // than paths.
                    if (bt == null) continue;
                    // Sampling only reaches a power-of-two step at or above w, so the matrix
                    // scales both axes by w / width to hit w exactly and keep the aspect ratio;
                    // e.g. 1000px wide to 750px gives 0.75.
                    if (bt.getWidth() != w) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(w / (float) bt.getWidth(), w / (float) bt.getWidth());
                        bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
                    }
                    mData.add(bt);
                }
                removeLoadLayout();

                runOnUiThread(() -> {
                    splicingView.setBitmaps(mData);
                });
            }
        }.start();
    }

    private Bitmap zoomBitmap(String path, int w) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读取图片尺寸
        BitmapFactory.decodeFile(path, newOpts);
        newOpts.inSampleSize = calculateInSampleSize(newOpts, w);//设置采样率
        newOpts.inJustDecodeBounds = false;//读取图片内容
        return BitmapFactory.decodeFile(path, newOpts);
    }

    //计算采样率
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size while half the width still divided by it reaches reqWidth, so
        // the decoded width stays near or above reqWidth. E.g. width 4000, reqWidth 1000:
        // halfWidth 2000 gives 2000 ≥ 1000 → 2, 1000 ≥ 1000 → 4, 500 stops, so 4 and a 1000px
        // decode; a width at or below reqWidth keeps 1.
        if (width > reqWidth) {
            int halfWidth = width / 2;
            while ((halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void initData() {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is treated as dp, so 20 becomes dip2px(20) px.
                splicingView.setMHeight(DeviceUtils.dip2px(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        loadPhoto();

        // Saving needs login first, then VIP; either failed check shows a dialog and stops.
        titleLayout.setRightTvClick(v -> {
            if (!SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
                return;
            }
            if (!VipUtils.isVip()) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
                dialog.setOk("开通VIP");
                dialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object obj) {
                        startActivity(new Intent(getApplicationContext(), VipActivity.class));
                    }
                });
                dialog.myShow();
                return;
            }
            showLoadLayout();
            // Posted so the capture runs after pending layout and drawing; saveBitmap here returns
            // the path directly.
            splicingView.post(new Runnable() {
                @Override
                public void run() {
                    String path = SaveUtils.saveBitmap(splicingView.getBitmap());
                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                    intent.putExtra("photo", path);
                    startActivity(intent);

                    // Records this use through VipUtils once the image is saved.
                    VipUtils.saveNumber();
                    EventBus.getDefault().post(new CloseEvent("关闭图片选择界面"));
                    finish();
                    removeLoadLayout();
                }
            });
        });
    }

    @Override
    public void baseClick(View v) {

    }
}
