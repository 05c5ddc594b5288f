package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

    /** Draws the view, at its laid-out size, into a new bitmap. */
    public static Bitmap getViewBp(View v) {
        Bitmap bp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bp));
        return bp;
    }
}
