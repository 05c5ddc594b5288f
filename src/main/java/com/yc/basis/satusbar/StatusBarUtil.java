/*
 * Pads views down by the system status-bar height.
 */
package com.yc.basis.satusbar;

import android.content.res.Resources;
import android.view.View;

public class StatusBarUtil {

    // Moves the view's content below the status bar
    public static void setStatusBarHeight(View view) {
        Resources res = view.getResources();
        int height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        // The height is added to the current top padding, for example 10 plus 63 gives 73, and
        // calling twice adds it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
