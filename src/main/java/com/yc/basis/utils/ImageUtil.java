package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    /** Decodes the file sampled down near w x h, then scales it to fit inside w x h. */
    public static Bitmap zoomBitmap(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bp = BitmapFactory.decodeFile(path, o);
        if (bp == null) return null;
        float scale = Math.min((float) w / bp.getWidth(), (float) h / bp.getHeight());
        return Bitmap.createScaledBitmap(bp, Math.max(1, Math.round(bp.getWidth() * scale)),
                Math.max(1, Math.round(bp.getHeight() * scale)), true);
    }
}
