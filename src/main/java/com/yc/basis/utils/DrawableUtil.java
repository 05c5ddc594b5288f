/*
 * Loads a drawable resource through the application-wide context, so callers need no Context of
 * their own.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.yc.basis.entrance.MyApplication;

public class DrawableUtil {

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(MyApplication.context, id);
    }
}
