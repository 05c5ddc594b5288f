/*
 * Holds a ListView row and finds its children by id, cast to the caller's type.
 */
package com.yc.basis.base;

import android.view.View;

public class ViewHolder {

    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public <T extends View> T getView(int id) {
        return convertView.findViewById(id);
    }
}
