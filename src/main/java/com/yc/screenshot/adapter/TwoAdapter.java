/*
 * Grid adapter for image paths with a multi-select delete mode. The entities list holds the chosen
 * paths, and isDelete shows or hides each item's check box. Each tap edits entities, reports
 * through updateListener whether anything is still selected, and redraws the whole grid so
 * overlays and check states match the list.
 */
package com.yc.screenshot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;

import java.util.ArrayList;
import java.util.List;

public class TwoAdapter extends CommonAdapter<String> {

    /**
     * Holds the selected paths. contains and remove use equals, so equal path strings share one
     * selection state.
     */
    public List<String> entities = new ArrayList<>();

    public boolean isDelete = false;


    public onUpdateListener updateListener;

    public interface onUpdateListener {
        void update(boolean edit);
    }


    public TwoAdapter(Context context, List<String> list) {
        super(context, list, R.layout.fragment_two_item);
    }


    @Override
    public void convert(ViewHolder holder, final String fragmentEntity, int position) {

        ImageView iv_fragment_two_item_icon = holder.getView(R.id.iv_two_item_icon);
        View view_fragment_two_item_select = holder.getView(R.id.view_two_item_select);
        ImageView fragment_two_item_select = holder.getView(R.id.iv_two_item_select);

        if (entities.contains(fragmentEntity)) {
            fragment_two_item_select.setSelected(true);
            view_fragment_two_item_select.setVisibility(View.VISIBLE);
        } else {
            fragment_two_item_select.setSelected(false);
            view_fragment_two_item_select.setVisibility(View.GONE);
        }


        if (isDelete) {
            fragment_two_item_select.setVisibility(View.VISIBLE);
        } else {
            fragment_two_item_select.setVisibility(View.GONE);
        }


        GlideUtil.filletPhoto(fragmentEntity, iv_fragment_two_item_icon, 3);

        // The overlay is visible only on selected items, so tapping it always deselects.
        view_fragment_two_item_select.setOnClickListener(v -> {
            entities.remove(fragmentEntity);
            if (updateListener != null)
                updateListener.update(entities.size() > 0);

            notifyDataSetChanged();
        });


        // The selected flag was set just above from entities, so this toggle adds or removes the
        // path to match what the user sees.
        fragment_two_item_select.setOnClickListener(v -> {
            if (fragment_two_item_select.isSelected()) {
                entities.remove(fragmentEntity);
            } else {
                entities.add(fragmentEntity);
            }

            if (updateListener != null)
                updateListener.update(entities.size() > 0);


            notifyDataSetChanged();
        });

    }


}
