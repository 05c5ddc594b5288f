/*
 * Holds one placed image: its bitmap, position, size and a Matrix that draws the bitmap at that
 * size and place. setScale resizes the box around its centre and rebuilds the matrix, while
 * setTranslate moves the fields and the matrix together.
 */
package com.yc.screenshot.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;

public class FreeFightEntity {

    public Bitmap bitmap;

    public String path;

    public float left;

    public float top;

    public float width;

    public float height;

    public float rotation;

    public float getRight() {
        return left + width;
    }

    public float getBottom() {
        return top + height;
    }

    public Matrix matrix = new Matrix();

    /**
     * x and y are pixel deltas, not factors. The larger one is applied to both sides: x=4 adds 4
     * to width and height and moves left and top back by 2, keeping the centre in place. Shrinking
     * stops once that side is under 50dp.
     */
    public void setScale(float x, float y) {

        if (x >= y) { //宽度发生的缩放
            if (this.width < DeviceUtils.dip2px(50) && x < 1) {
                return;
            }
        } else { //高度发生的缩放
            if (this.height < DeviceUtils.dip2px(50) && y < 1) {
                return;
            }
            x = y;
        }

        width += x;
        height += x;
        left -= x / 2.0;
        top -= x / 2.0;


        MyLog.i(" x " + (width / bitmap.getWidth()) + "   y  " + (height / bitmap.getHeight()));

        // The matrix is rebuilt from scratch, so it uses only the current size, left and top.
        matrix.setScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        matrix.postTranslate(left, top);


    }

    public void setTranslate(float dx, float dy) {
        top += dy;
        left += dx;
        matrix.postTranslate(dx, dy);
    }


    public float[] getZuoShnag() {
        return new float[]{left - DeviceUtils.dip2px(10), top - DeviceUtils.dip2px(10)};
    }


    public float[] getZuoXiang() {
        return new float[]{left - DeviceUtils.dip2px(10), top + bitmap.getHeight() - DeviceUtils.dip2px(13)};
    }

    public float[] getYouXiang() {
        return new float[]{left + bitmap.getWidth() - DeviceUtils.dip2px(13), top + bitmap.getHeight() - DeviceUtils.dip2px(13)};
    }

}
