/*
 * Stitches the images whose paths arrive in the "photos" extra into one tall bitmap and shows it.
 * The title's right button saves that bitmap and then opens ShareActivity with the saved path.
 * Decoding and drawing run on a background thread while the loading layout is shown. The finished
 * bitmap is handed to the UI thread, where the field is set. After a successful save it posts a
 * CloseEvent for the picture-picking screen and finishes itself.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.Toaster;
import com.yc.screenshot.R;
import com.yc.screenshot.event.CloseEvent;
import com.yc.screenshot.utils.SaveUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼长图：图片统一缩放到375dp宽，从上到下拼成一张
 */
public class LongPictureKtActivity extends BasisBaseActivity {

    private ImageView photo;
    private Bitmap bitmap;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_long_picture);
        photo = findViewById(R.id.iv_long_picture);
    }

    @Override
    protected void initData() {
        titleLayout.setRightTvClick(this);
        List<String> photos = getIntent().getStringArrayListExtra("photos");
        // Every piece is scaled to this one pixel width, so the stitched image is exactly w wide.
        int w = DeviceUtils.dip2px(375);
        showLoadLayout();
        new Thread() {
            @Override
            public void run() {
                List<Bitmap> list = new ArrayList<>();
                int h = 0;
                for (String path : photos) {
                    Bitmap bt = BitmapFactory.decodeFile(path);
                    if (bt == null) continue;
                    // The height keeps the aspect ratio using integer math: a 1080x2400 image with
                    // w = 1125 gives 2400*1125/1080 = 2500.
                    bt = Bitmap.createScaledBitmap(bt, w, bt.getHeight() * w / bt.getWidth(), true);
                    h += bt.getHeight();
                    list.add(bt);
                }
                // h is the sum of all scaled heights, so the pieces fill the canvas top to bottom
                // with no gaps.
                Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                int top = 0;
                for (Bitmap bt : list) {
                    canvas.drawBitmap(bt, 0, top, null);
                    top += bt.getHeight();
                    // Each piece is recycled right after it is drawn, because only the combined
                    // bitmap is kept.
                    bt.recycle();
                }
                removeLoadLayout();
                runOnUiThread(() -> {
                    // The field is set on the UI thread, the same thread the save click runs on.
                    bitmap = result;
                    photo.setImageBitmap(result);
                });
            }
        }.start();
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            showLoadLayout();
            // Posting defers the save to a later pass of the main thread's queue, after this click
            // handler has returned.
            photo.post(new Runnable() {
                @Override
                public void run() {
                    SaveUtils.saveBitmap(bitmap, new BaseDownloadCallBack() {
                        @Override
                        public void failed() {
                            removeLoadLayout();
                        }

                        @Override
                        public void success(String path) {
                            removeLoadLayout();
                            // An empty path counts as a failure even though success was called.
                            if (!DataUtils.isEmpty(path)) {
                                Toaster.toast("保存成功");
                                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                                intent.putExtra("photo", path);
                                startActivity(intent);
                                EventBus.getDefault().post(new CloseEvent("关闭图片选择界面"));
                                finish();
                            } else {
                                Toaster.toast("保存失败");
                            }
                        }

                        @Override
                        public void progress(int progress) {
                        }
                    });
                }
            });
        }
    }
}
