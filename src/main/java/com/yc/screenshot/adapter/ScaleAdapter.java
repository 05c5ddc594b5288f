/*
 * Lists ratio choices, with a check mark on the item at index. Each label's box is sized to the
 * entity's width and height, and its bl text is written inside.
 */
package com.yc.screenshot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.screenshot.R;
import com.yc.screenshot.entity.ScaleEntity;

import java.util.List;

public class ScaleAdapter extends CommonRecyclerAdapter<ScaleEntity> {

    /**
     * -1 leaves every item unmarked.
     */
    public int index = -1;

    public ScaleAdapter(Context context, List<ScaleEntity> list) {
        super(context, list, R.layout.activity_puzzle_scale_item);
    }


    @Override
    public void convert(RecyclerViewHolder holder, ScaleEntity entity, int position) {

        TextView bl = holder.getView(R.id.tv_puzzle_scale_bl);
        ImageView selec = holder.getView(R.id.iv_puzzle_scale_select);

        // Width and height are set as layout values, which are pixels, so each box takes the shape
        // of its option; recycled views are always resized here.
        ViewGroup.LayoutParams layoutParams = bl.getLayoutParams();
        layoutParams.width = entity.width;
        layoutParams.height = entity.height;
        bl.setLayoutParams(layoutParams);

        bl.setText(entity.bl);

        if (index == position) {
            selec.setVisibility(View.VISIBLE);
        } else {
            selec.setVisibility(View.GONE);
        }
    }
}
