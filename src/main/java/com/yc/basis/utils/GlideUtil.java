package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.yc.basis.R;

public class GlideUtil {

    public static void loadImage(Object model, ImageView iv) {
        Glide.with(iv).load(model).into(iv);
    }

    /** Centre-cropped with rounded corners of radiusDp. */
    public static void filletPhoto(Object model, ImageView iv, int radiusDp) {
        Glide.with(iv).load(model).transform(new CenterCrop(), new RoundedCorners(DeviceUtils.dip2px(radiusDp))).into(iv);
    }

    /** Round avatar; the default picture while loading or when there is none. */
    public static void userPhoto(String url, ImageView iv) {
        Glide.with(iv).load(url).placeholder(R.drawable.user_default).circleCrop().into(iv);
    }
}
