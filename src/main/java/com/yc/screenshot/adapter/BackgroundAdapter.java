/*
 * Binds drawable resource ids to rounded thumbnails in a RecyclerView, marking one item as
 * selected and putting a tappable badge on one item. The public type field decides whether index1
 * or index2 drives the selection mark. Callers set these fields and then refresh the adapter to
 * redraw the marks.
 */
package com.yc.screenshot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;

import java.util.List;

public class BackgroundAdapter extends CommonRecyclerAdapter<Integer> {


    private BackgroundYsListener ysListener;

    public void setBackgroundYsListener(BackgroundYsListener listener){
        this.ysListener = listener;
    }

    public interface BackgroundYsListener{
        void ys();
    }

    public int type = 1;

    public int index1 = -1;

    public int index2 = -1;

    public BackgroundAdapter(Context context, List<Integer> list) {
        super(context, list, R.layout.activity_puzzle_background_item);
    }


    @Override
    public void convert(RecyclerViewHolder holder, Integer entity, int position) {

        ImageView icon = holder.getView(R.id.iv_puzzle_bg_item_icon);
        ImageView selec = holder.getView(R.id.iv_puzzle_bg_item_select);
        ImageView ys = holder.getView(R.id.iv_puzzle_bg_item_ys);

        // The badge appears only on the third item (position 2), and only in type 1 mode.
        if (type == 1 && position == 2) {
            ys.setVisibility(View.VISIBLE);
        } else {
            ys.setVisibility(View.GONE);
        }

        GlideUtil.filletPhoto(entity, icon, 4);

        // type 1 selects by position, type 2 by resource id
        if (type == 1 && index1 == position || type == 2 && index2 == entity) {
            selec.setVisibility(View.VISIBLE);
        } else {
            selec.setVisibility(View.GONE);
        }

        // The listener is attached to every row's badge, so ysListener must be set before a
        // visible badge can be tapped.
        ys.setOnClickListener(v->ysListener.ys());

    }
}
