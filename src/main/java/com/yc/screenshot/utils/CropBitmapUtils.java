/*
 * Sizes an ImageView to show a bitmap as large as fits a superW by superH area without changing
 * its aspect ratio. It records the scale factor and which side fills, then hands the sized view to
 * a CropView. The constructor does all of this, so the public fields hold the result as soon as it
 * returns.
 */
package com.yc.screenshot.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.yc.basis.utils.MyLog;
import com.yc.screenshot.widget.CropView;

public class CropBitmapUtils{

    public Bitmap bitmap;

    public int superW;
    public int superH;
    public ImageView photo;
    public float zoom;
    /**
     * 1 when the width fills superW, 2 when the height fills superH.
     */
    public int type;

    public CropView cropView;
    public CropBitmapUtils(Bitmap bitmap, int superW, int superH, ImageView photo, CropView cropView){
        this.bitmap=bitmap;
        this.superW=superW;
        this.superH=superH;
        this.photo=photo;
        this.cropView=cropView;
        photo.setImageBitmap(bitmap);
        setPhotoSize();
    }

    /**
     * A bitmap relatively as wide as the area or wider fills superW and a narrower one fills
     * superH. zoom is view pixels per bitmap pixel: 2000x1000 into superW 1000 gives zoom 0.5,
     * height 500, type 1.
     */
    public void setPhotoSize(){
        ViewGroup.LayoutParams layoutParams= photo.getLayoutParams();

        // Compares the two width-to-height ratios by cross-multiplying, so no float division is
        // needed; an exact tie takes the width branch.
        if (bitmap.getWidth()*superH>=bitmap.getHeight()*superW){
            layoutParams.width=superW;
            zoom=(float)superW/bitmap.getWidth();
            layoutParams.height=(int)(zoom*bitmap.getHeight());
            type=1;

        }else{
            layoutParams.height=superH;
            zoom=(float)superH/bitmap.getHeight();
            layoutParams.width=(int)(zoom*bitmap.getWidth());
            type=2;
        }
        MyLog.i(" 设置的w  "+layoutParams.width+"    "+layoutParams.height);
        photo.setLayoutParams(layoutParams);
        // CropView gets the photo only after the next layout pass, so it sees the new size; the
        // listener removes itself so it runs once.
        photo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropView.setImageView(photo);
                photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
