/*
 * Places the picked photos as loose, tilted pieces inside a frame. The user can reshape that frame
 * by aspect ratio, or fill it with a colour, gradient, pattern or picked image. The frame is then
 * saved as one bitmap. initView builds one FreeFightPhotoUtils per path plus the ratio and
 * background adapters, and initData opens the ratio tab; both tabs share one RecyclerView whose
 * adapter setType swaps. The background adapter's list is refilled in place by setBackgroundType,
 * while its type, index1 and index2 fields record which list and entries are shown.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.Toaster;
import com.yc.screenshot.R;
import com.yc.screenshot.adapter.BackgroundAdapter;
import com.yc.screenshot.adapter.ScaleAdapter;
import com.yc.screenshot.entity.ScaleEntity;
import com.yc.screenshot.event.CloseEvent;
import com.yc.screenshot.utils.FreeFightPhotoUtils;
import com.yc.screenshot.utils.SaveUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class FreeFightKtActivity extends BasisBaseActivity {

    /**
     * Request code that matches the background image picker launch to its result in
     * onActivityResult.
     */
    private final int photoCode = 10207;
    /**
     * Replaced in initView by the intent's list; the free listener removes paths from it, and an
     * empty list makes the save button just close the screen.
     */
    private List<String> photos = new ArrayList<>();//选择的图片
    private List<ScaleEntity> scaleEntities = new ArrayList<>();//比例
    private List<Integer> backgrounds = new ArrayList<>();//背景
    /**
     * One entry per photo, in the same order; each is deselected before saving and recycled in
     * onDestroy.
     */
    private List<FreeFightPhotoUtils> photoUtils = new ArrayList<>();//图片控制器
    /**
     * layout is the frame that holds the pieces, takes the background, is resized by ratio and is
     * captured on save; group is its container, whose measured size bounds a chosen ratio.
     */
    private FrameLayout layout;
    private FrameLayout group;
    private RecyclerView rlv;
    private TextView bk, bg;
    private ImageView bgBack;

    private ScaleAdapter scaleAdapter;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Resource shown in the third slot of the top background list; tapping a solid colour in the
     * sub list replaces it, so a rebuilt top list shows the last solid colour picked.
     */
    private int bgThree = R.drawable.bg_000000;//第三个代替的背景

    private int[] solidColor = new int[]{R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5,
            R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10,
            R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15,
            R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20,
            R.drawable.bg_21, R.drawable.bg_22, R.drawable.bg_23, R.drawable.bg_24, R.drawable.bg_25};//纯色

    private int[] gradientColor = new int[]{R.drawable.jb_bg_1, R.drawable.jb_bg_2, R.drawable.jb_bg_3, R.drawable.jb_bg_4, R.drawable.jb_bg_5,
            R.drawable.jb_bg_6, R.drawable.jb_bg_7, R.drawable.jb_bg_8, R.drawable.jb_bg_9, R.drawable.jb_bg_10};//渐变

    private int[] bgIcon = new int[]{R.drawable.bg_icon_1, R.drawable.bg_icon_2, R.drawable.bg_icon_3, R.drawable.bg_icon_4, R.drawable.bg_icon_5,
            R.drawable.bg_icon_6, R.drawable.bg_icon_7, R.drawable.bg_icon_8};//背景图标

    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_fight);

        layout = findViewById(R.id.fl_free_fight_photo);
        group = findViewById(R.id.fl_free_fight_group);

        photos = getIntent().getStringArrayListExtra("photos");
        Random random = new Random();
        int w = DeviceUtils.dip2px(50);
        int x = 0;
        // Pieces go in rows of three: indices 0 to 2 use a y base of 25dp, 3 to 5 use 80dp, 6 and
        // up use 130dp, each plus a random 0 to 50dp. x restarts at 0 for indices 3 and 6 and
        // grows by 25dp plus a random 0 to 50dp per piece, so a row's first piece lands 25dp to
        // 75dp from the left, while indices from 7 on stay in the third row and keep moving right.
        for (int i = 0; i < photos.size(); i++) {
            // Only the last photo gets true as the fourth argument.
            FreeFightPhotoUtils p = new FreeFightPhotoUtils(this, photos.get(i), layout, i == photos.size() - 1);
            // The string handed to this callback is removed from photos, which the save button
            // checks.
            p.setFreeListener(s -> photos.remove(s));

            if (i == 3 || i == 6) {
                x = 0;
            }

            int y = 0;
            if (i == 0 || i == 1 || i == 2) {
                x += DeviceUtils.dip2px(25) + random.nextInt(w);
                y = DeviceUtils.dip2px(25) + random.nextInt(w);
            } else if (i == 3 || i == 4 || i == 5) {
                x += DeviceUtils.dip2px(25) + random.nextInt(w);
                y = DeviceUtils.dip2px(80) + random.nextInt(w);
            } else {
                x += DeviceUtils.dip2px(25) + random.nextInt(w);
                y = DeviceUtils.dip2px(130) + random.nextInt(w);
            }

            // Even indices get -20 and odd ones 20 as the third setLocation value, so neighbouring
            // pieces lean opposite ways.
            if (i % 2 == 0) {
                p.setLocation(x, y, -20);
            } else {
                p.setLocation(x, y, 20);
            }

            photoUtils.add(p);
        }

        bk = findViewById(R.id.tv_free_fight_bk);
        bg = findViewById(R.id.tv_free_fight_bg);
        bgBack = findViewById(R.id.iv_free_fight_bg_back);
        rlv = findViewById(R.id.rlv_free_fight);
        rlv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        initScale();
        initBackground();
    }

    /**
     * Each ScaleEntity holds a label plus a preview width and height; only the ratio of those two
     * sizes is used when resizing the frame.
     */
    private void initScale() {
        int w = DeviceUtils.dip2px(50);
        int h = DeviceUtils.dip2px(50);

        scaleEntities.add(new ScaleEntity("1:1", w, h));
        scaleEntities.add(new ScaleEntity("2:3", DeviceUtils.dip2px(40), DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("3:2", DeviceUtils.dip2px(68), DeviceUtils.dip2px(45)));
        scaleEntities.add(new ScaleEntity("3:4", DeviceUtils.dip2px(45), DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("4:3", DeviceUtils.dip2px(60), DeviceUtils.dip2px(45)));
        scaleEntities.add(new ScaleEntity("9:16", DeviceUtils.dip2px(34), DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("16:9", DeviceUtils.dip2px(80), DeviceUtils.dip2px(45)));
        scaleEntities.add(new ScaleEntity("4:5", DeviceUtils.dip2px(48), DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("5:4", DeviceUtils.dip2px(57), DeviceUtils.dip2px(45)));

        scaleAdapter = new ScaleAdapter(this, scaleEntities);
        scaleAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Tapping the selected ratio again clears the selection (index -1) and lets the frame
            // fill its parent once more.
            if (scaleAdapter.index == position) {
                scaleAdapter.index = -1;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                scaleAdapter.index = position;
                ScaleEntity entity = scaleEntities.get(position);
                // Square or wide ratios fill the group's width. For example, a 1080px group with
                // 4:3 gives a height of 1080*45/60 = 810, ignoring dip2px rounding. Tall ratios
                // fill the group's height and take their width from it.
                if (entity.width >= entity.height) {
                    params.width = group.getWidth();
                    params.height = params.width * entity.height / entity.width;
                } else {
                    params.height = group.getHeight();
                    // Integer division truncates, so the derived side can come out a pixel short;
                    // group must already be measured, since a zero size would give a zero-sized
                    // frame.
                    params.width = params.height * entity.width / entity.height;
                }
            }

            // Setting the params makes the frame lay out again at the new size.
            layout.setLayoutParams(params);

            // A full refresh lets the adapter redraw both the old and the new highlighted item
            // from index.
            scaleAdapter.notifyDataSetChanged();
        });

    }

    /**
     * Starts on the top-level list; the Ys listener and taps at positions 3 and up open a sub list
     * and show the back arrow, which baseClick uses to return.
     */
    private void initBackground() {
        backgroundAdapter = new BackgroundAdapter(this, backgrounds);
        setBackgroundType(1);
        backgroundAdapter.setBackgroundYsListener(() -> {
            backgroundAdapter.type = 2;
            bgBack.setVisibility(View.VISIBLE);
            setBackgroundType(2);
        });
        backgroundAdapter.setRecyclerOnIntemClickListener((view, position) -> {

            // Inside any sub list a tap applies the resource directly; index2 holds the chosen
            // resource id, not a position.
            if (backgroundAdapter.type != 1) {
                backgroundAdapter.index2 = backgrounds.get(position);
                // A solid colour picked here also becomes the third top-level slot and marks that
                // slot (index1 = 2) as selected; gradients and icons do not.
                for (int i = 0; i < solidColor.length; i++) {
                    if (backgroundAdapter.index2 == solidColor[i]) {
                        bgThree = backgroundAdapter.index2;
                        backgroundAdapter.index1 = 2;
                        break;
                    }
                }
                layout.setBackgroundResource(backgrounds.get(position));
                backgroundAdapter.notifyDataSetChanged();
                return;
            }

            // Top list: slot 0 opens the single-photo picker, 1 sets white, 2 applies bgThree, and
            // 3 or 4 pass their position to setBackgroundType, opening the gradient (3) or icon
            // (4) list.
            if (position == 0) {
                Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
                intent.putExtra("max", 1);
                intent.putExtra("min", 1);
                startActivityForResult(intent, photoCode);
            } else if (position == 1) {
                backgroundAdapter.type = 1;
                backgroundAdapter.index1 = position;
                layout.setBackgroundResource(R.color.color_FFFFFF);
                backgroundAdapter.notifyDataSetChanged();
            } else if (position == 2) {
                backgroundAdapter.type = 1;
                backgroundAdapter.index1 = position;
                layout.setBackgroundResource(backgrounds.get(position));
                backgroundAdapter.notifyDataSetChanged();
            } else {
                // Here type 2 only means a sub list is open, whichever list position 3 or 4 loads.
                backgroundAdapter.type = 2;
                bgBack.setVisibility(View.VISIBLE);
                backgroundAdapter.index1 = position;
                setBackgroundType(position);
            }

        });

    }

    /**
     * Clears and refills the same list the adapter was built on, so one adapter shows the new
     * entries: 1 gives the five top entries, 2 the 25 solid colours, 3 the 10 gradients, 4 the 8
     * icons; any other value leaves the list empty.
     */
    private void setBackgroundType(int type) {
        backgrounds.clear();
        if (type == 1) {
            backgrounds.add(R.drawable.bendi);
            backgrounds.add(R.drawable.bg_bk_ffffff_4dp);
            // bgThree is read only when the list is rebuilt, so a newly picked solid colour
            // appears in this slot after returning to the top list.
            backgrounds.add(bgThree);
            backgrounds.add(R.drawable.jianbian);
            backgrounds.add(R.drawable.huawen);
        } else if (type == 2) {
            for (int i = 0; i < solidColor.length; i++) {
                backgrounds.add(solidColor[i]);
            }
        } else if (type == 3) {
            for (int i = 0; i < gradientColor.length; i++) {
                backgrounds.add(gradientColor[i]);
            }
        } else if (type == 4) {
            for (int i = 0; i < bgIcon.length; i++) {
                backgrounds.add(bgIcon[i]);
            }
        }
        backgroundAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == photoCode && resultCode == RESULT_OK) {
            // The picker returns its paths under "data"; with min and max of 1 the first entry is
            // the chosen image.
            List<String> s = data.getStringArrayListExtra("data");
            layout.setBackground(new BitmapDrawable(getScaleBitmap(s.get(0))));
        }
    }

    private Bitmap getScaleBitmap(String filePath) {
        if (filePath.startsWith("content://")) {
            try {
                return MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(filePath));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(filePath, options);
        }
    }

    @Override
    protected void initData() {
        titleLayout.setRightTvClick(this);

        // Opens on the ratio tab; this runs after initView, which created both adapters.
        setType(0);
    }

    /**
     * Tab 0 puts the ratio adapter in the shared RecyclerView and hides the back arrow; tab 1 puts
     * in the background adapter and shows the arrow only if a sub list was left open. The grey
     * highlight moves to the active tab's label.
     */
    private void setType(int type) {
        if (type == 0) {
            rlv.setAdapter(scaleAdapter);
            bgBack.setVisibility(View.GONE);
            bk.setBackgroundResource(R.drawable.bg_f6f6f6_10dp);
            bg.setBackground(null);
        }
        if (type == 1) {
            rlv.setAdapter(backgroundAdapter);
            if (backgroundAdapter.type == 2) {
                bgBack.setVisibility(View.VISIBLE);
            }
            bg.setBackgroundResource(R.drawable.bg_f6f6f6_10dp);
            bk.setBackground(null);
        }
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < photoUtils.size(); i++) {
            photoUtils.get(i).recycle();
        }

        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_free_fight_bk:
                setType(0);
                break;
            case R.id.tv_free_fight_bg:
                setType(1);
                break;
            case R.id.iv_free_fight_bg_back:
                // The back arrow returns from any sub list to the top-level list.
                backgroundAdapter.type = 1;
                bgBack.setVisibility(View.GONE);
                setBackgroundType(1);
                break;
            case R.id.tv_title_right:
                // No paths left after pieces were removed, so the screen closes without saving.
                if (photos.size() == 0) {
                    finish();
                    return;
                }

                // Clearing every selection first keeps selection marks out of the captured bitmap.
                for (int i = 0; i < photoUtils.size(); i++) {
                    photoUtils.get(i).setSelect(false);
                }

                showLoadLayout();
                // Posting lets the frame redraw without selections before getViewBp renders it.
                layout.post(new Runnable() {
                    @Override
                    public void run() {

                        SaveUtils.saveBitmap(BitmapUtils.getViewBp(layout), new BaseDownloadCallBack() {
                            @Override
                            public void failed() {
                                removeLoadLayout();
                            }

                            @Override
                            public void success(String path) {
                                removeLoadLayout();
                                // An empty path is treated as a failed save even though success
                                // was called.
                                if (!DataUtils.isEmpty(path)) {
                                    Toaster.toast("保存成功");
                                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                                    intent.putExtra("photo", path);
                                    startActivity(intent);
                                    // Asks listeners to close the photo picking screen before this
                                    // one finishes.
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

                break;
        }
    }
}
