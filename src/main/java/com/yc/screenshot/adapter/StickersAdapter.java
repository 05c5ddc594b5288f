/*
 * Renders each sticker DataEntity as a thumbnail loaded by GlideUtil with a corner radius argument
 * of 4. It holds no selection state and sets no click listeners.
 */
package com.yc.screenshot.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;
import com.yc.screenshot.entity.DataEntity;

import java.util.List;

public class StickersAdapter extends CommonRecyclerAdapter<DataEntity> {

    public StickersAdapter(Context context, List<DataEntity> list) {
        super(context, list, R.layout.activity_edit_photo_stickers_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int position) {

        ImageView icon = holder.getView(R.id.iv_edit_photo_stickers_icon);
        GlideUtil.filletPhoto(entity.url, icon, 4);
    }
}
