/*
 * Routes every standard view click into baseClick, so implementers override only that one method.
 */
package com.yc.basis.base;

import android.view.View;

public interface BaseClickListener extends View.OnClickListener {

    void baseClick(View v);

    @Override
    default void onClick(View v) {
        baseClick(v);
    }
}
