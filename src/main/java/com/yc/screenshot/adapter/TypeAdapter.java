/*
 * Shows category tabs with an icon and a name, highlighting the tab at index with a rounded grey
 * background.
 */
package com.yc.screenshot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.screenshot.R;
import com.yc.screenshot.entity.TypeEntity;

import java.util.List;

public class TypeAdapter extends CommonRecyclerAdapter<TypeEntity> {

    /**
     * Starts at 0, so the first tab is highlighted before any choice is made; callers change it
     * and refresh to move the highlight.
     */
    public int index = 0;

    public TypeAdapter(Context context, List<TypeEntity> list) {
        super(context, list, R.layout.activity_main_type_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TypeEntity entity, int position) {

        View bg = holder.getView(R.id.ll_type_bg);
        ImageView icon = holder.getView(R.id.iv_main_type_item);
        TextView name = holder.getView(R.id.tv_type_item_name);

        if (index == position){
            bg.setBackgroundResource(R.drawable.bg_f3f3f3_10dp);
        }else {
            // Recycled views may still carry the highlight from another position, so the
            // background must be cleared here.
            bg.setBackground(null);
        }

        icon.setImageResource(entity.icon);
        name.setText(entity.name);

    }
}
