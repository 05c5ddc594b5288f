/*
 * Shows DataEntity thumbnails with rounded corners and a selection mark on the row whose position
 * equals index. For entries of type 图片滤镜 it previews each filter by tinting the thumbnail with a
 * ColorMatrix taken from ColorMatrixUtils.color.
 */
package com.yc.screenshot.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;
import com.yc.screenshot.entity.DataEntity;
import com.yc.screenshot.utils.ColorMatrixUtils;

import java.util.List;

public class DataAdapter extends CommonRecyclerAdapter<DataEntity> {


    /**
     * -1 matches no position, so no row is marked until a caller sets it.
     */
    public int index = -1;

    public DataAdapter(Context context, List<DataEntity> list) {
        super(context, list, R.layout.activity_main_data_item2);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int position) {
        ImageView icon = holder.getView(R.id.iv_main_data_item_icon);
        ImageView selec = holder.getView(R.id.iv_main_data_item_select);

        GlideUtil.filletPhoto(entity.url, icon, 4);

        if (index == position) {
            selec.setVisibility(View.VISIBLE);
        } else {
            selec.setVisibility(View.GONE);
        }

        if (entity.type.equals("图片滤镜")) {
            if (position==0){
                icon.clearColorFilter();
            }else {
                // Position 0 is the untinted original, so the filter list is offset by one:
                // position 3 uses color.get(2). The filter list needs at least as many entries as
                // there are filter rows after the first.
                icon.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(ColorMatrixUtils.color.get(position-1))));
            }
        } else if (entity.type.equals("视频音乐")) {

        }

    }
}
