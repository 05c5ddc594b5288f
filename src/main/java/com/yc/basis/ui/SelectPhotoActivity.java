/*
 * Photo picker. initView reads the max and min counts from the intent and sets up a four-column
 * grid, and initData loads every image path from the media store into mData. Tapping a photo
 * toggles it in selected, up to max. The title's right text returns selected, in tap order, once
 * at least min photos are chosen.
 */
package com.yc.basis.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;

/**
 * Photo picker: extras max and min; returns the chosen paths as "data".
 */
public class SelectPhotoActivity extends BasisBaseActivity {

    private final ArrayList<String> mData = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;
    private int max, min;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo);
        // Without extras, at most one photo and at least none are required.
        max = getIntent().getIntExtra("max", 1);
        min = getIntent().getIntExtra("min", 0);
        RecyclerView rlv = findViewById(R.id.rlv_select_photo);
        rlv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.activity_select_photo_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String path, int position) {
                GlideUtil.loadImage(path, holder.getView(R.id.iv_select_photo_item_icon));
                // The check mark's state comes from the selected list, so redrawing one item shows
                // whether it is chosen.
                holder.getView(R.id.iv_select_photo_item_check).setSelected(selected.contains(path));
            }
        };
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // titleLayout is looked up only after initView, so the title click is set here.
        titleLayout.setRightTvClick(this);
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            String path = mData.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() >= max) {
                Toaster.toast("最多只能选择" + max + "张图片");
                return;
            } else {
                selected.add(path);
            }
            adapter.notifyItemChanged(position);
        });
        // Newest first; no media provider means no photos
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the DATA column requested above, the image's file path.
                mData.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // With min 2 and one chosen, a toast asks for more and the picker stays open.
            if (selected.size() < min) {
                Toaster.toast("请最少选择" + min + "张图片");
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
            finish();
        }
    }
}
