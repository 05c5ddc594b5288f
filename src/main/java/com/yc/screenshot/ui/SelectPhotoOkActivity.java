/*
 * Shows the photos passed in the "photos" extra as a four-column grid that ends in an add tile,
 * and lets the user delete, drag to reorder, replace an edited photo or append more picks before
 * moving on. The list mData keeps a null placeholder as its last entry, so mData.size() - 1 is the
 * photo count, and every insert, move and limit check works around that slot. The "type" extra
 * picks both the upper limit for picking more and the next screen, which next() opens with the
 * photos minus the placeholder. A CloseEvent carrying the matching flag finishes the screen.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.RlvMoveItem;
import com.yc.screenshot.R;
import com.yc.screenshot.event.CloseEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择的图片列表
 */

public class SelectPhotoOkActivity extends BasisBaseActivity {

    private RecyclerView rlv;
    private CommonRecyclerAdapter<String> adapter;
    /**
     * Request codes that tell onActivityResult whether a result comes from the photo picker or
     * from the editor.
     */
    private final int photoCode = 10103;
    private final int editCode = 10104;
    /**
     * Read from the intent, defaulting to 1; type 2 caps the list at 9 photos and needs at least
     * 1, any other value caps it at 15, and types 1 and 3 need at least 2.
     */
    private int type;
    /**
     * Position of the photo sent to the editor, kept so the edited path replaces the same entry
     * when the result returns.
     */
    private int photoIndex;
    private ArrayList<String> mData = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo_ok);
        type = getIntent().getIntExtra("type", 1);
        mData.addAll(getIntent().getStringArrayListExtra("photos"));
        // Appends the placeholder that renders as the add tile; the rest of the class relies on it
        // staying last.
        mData.add(null);

        rlv = findViewById(R.id.rlv_select_photo_ok);
        rlv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.activity_select_photo_ok_item) {

            @Override
            public void convert(RecyclerViewHolder holder, String s, int i) {
                ImageView mPhoto = holder.getView(R.id.iv_photo_ok_item_icon);
                ImageView mDelete = holder.getView(R.id.iv_photo_ok_item_delete);
                // The placeholder slot, meant to be caught by this check, shows the add icon with
                // no delete button; real paths get a rounded thumbnail and a visible delete
                // button.
                if (DataUtils.isEmpty(s)) {
                    GlideUtil.loadImage(R.drawable.photo_tianjia, mPhoto);
                    mDelete.setVisibility(View.GONE);
                } else {
                    GlideUtil.filletPhoto(s, mPhoto, 4);
                    mDelete.setVisibility(View.VISIBLE);
                }

                mDelete.setOnClickListener(v -> {
                    // Reads the holder's position at click time rather than the bound index, so
                    // the right entry is removed after drags or earlier deletions.
                    mData.remove(holder.getAdapterPosition());
                    adapter.notifyDataSetChanged();
                });
            }
        };
        rlv.setAdapter(adapter);
        //调用ItemTouchHelper
        ItemTouchHelper.Callback callback = new RlvMoveItem() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

                // Moves that start or end on the last slot are refused, so the add tile can never
                // leave the end of the list.
                if (source.getAdapterPosition() != mData.size() - 1 && target.getAdapterPosition() != mData.size() - 1) {
                    // Removes the dragged path and reinserts it at the target so mData matches the
                    // order shown on screen.
                    mData.add(target.getAdapterPosition(), mData.remove(source.getAdapterPosition()));
                    adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                } else {
                    Toaster.toast("添加图片功能不能移动");
                    return false;
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rlv);
    }

    @Override
    protected void initData() {
        // Routes the title's right-hand text to baseClick, which calls next().
        titleLayout.setRightTvClick(this);
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Tapping the last slot opens the picker; any other slot opens the editor for that
            // photo.
            if (position == mData.size() - 1) {
                if (type == 2) {
                    // A size of 10 means 9 photos plus the placeholder, the limit for type 2.
                    if (mData.size() >= 10) {
                        Toaster.toast("最多只能选择9张图片哦");
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
                        // Asks only for the remaining room: with 3 photos, size is 4 and max is 9
                        // - 3 = 6.
                        intent.putExtra("max", 9 - (mData.size() - 1));
                        intent.putExtra("min", 0);
                        startActivityForResult(intent, photoCode);
                    }
                } else {
                    // A size of 16 means 15 photos plus the placeholder.
                    if (mData.size() >= 16) {
                        Toaster.toast("最多只能选择15张图片哦");
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
                        intent.putExtra("max", 15 - (mData.size() - 1));
                        intent.putExtra("min", 0);
                        startActivityForResult(intent, photoCode);
                    }
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), EditKtPhotoActivity.class);
                intent.putExtra("path", mData.get(position));
                intent.putExtra("className", "SelectPhotoOkActivity");

                photoIndex = position;
                startActivityForResult(intent, editCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == photoCode && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("data");
            // Inserts the picked paths at size - 1, just before the placeholder, so it stays last.
            mData.addAll(mData.size() - 1, result);
            adapter.notifyDataSetChanged();
        } else if (requestCode == editCode && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            // Replaces the entry at the index recorded when the editor was opened.
            mData.remove(photoIndex);
            mData.add(photoIndex, path);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        // WebSaveActivity posts this flag after saving its image, which closes this screen too.
        if ("关闭图片选择界面".equals(event.flag)) {
            finish();
        }
    }

    private void next() {
        // Copies mData and drops its last entry so the next screen gets only real paths.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(mData);
        list.remove(list.size() - 1);
        if (type == 1) {
            // A size of 2 or less means at most one photo, too few for types 1 and 3.
            if (mData.size() <= 2) {
                Toaster.toast("请选择最少2张图片");
                return;
            }
            Intent intent = new Intent(getApplicationContext(), LineSplicingActivity.class);
            intent.putExtra("photos", list);
            startActivity(intent);
        } else if (type == 2) {
            // A size under 2 means only the placeholder is left, so no photo is chosen.
            if (mData.size() < 2) {
                Toaster.toast("请选择最少1张图片");
                return;
            }
            Intent intent = new Intent(getApplicationContext(), FreeFightKtActivity.class);
            intent.putExtra("photos", list);
            startActivity(intent);
        } else if (type == 3) {
            if (mData.size() <= 2) {
                Toaster.toast("请选择最少2张图片");
                return;
            }
            Intent intent = new Intent(getApplicationContext(), LongPictureKtActivity.class);
            intent.putExtra("photos", list);
            startActivity(intent);
        }
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
           next();
        }
    }
}
