/*
 * Writes a bitmap as a PNG named after the current milliseconds under "image", adds that file to
 * the photo album and posts a CloseEvent on the default EventBus.
 */
package com.yc.screenshot.utils;

import android.graphics.Bitmap;

import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.screenshot.event.CloseEvent;

import org.greenrobot.eventbus.EventBus;

public class SaveUtils {
    public static String saveBitmap(Bitmap finalBitmap) {
        String save = File10Util.saveBitmap("image",System.currentTimeMillis()+".png", finalBitmap);
        File10Util.savePhotoAlbum(save);
        EventBus.getDefault().post(new CloseEvent("添加了图片"));
        return save;
    }


    public static void saveBitmap(Bitmap finalBitmap,BaseDownloadCallBack callBack) {
        String save = File10Util.saveBitmap("image",System.currentTimeMillis()+".png", finalBitmap);
        File10Util.savePhotoAlbum(save);
        // The album step runs before this check, and only a non-empty path posts the event and
        // reports success.
        if (!DataUtils.isEmpty(save)){
            EventBus.getDefault().post(new CloseEvent("添加了图片"));
            callBack.success(save);
        }else {
            callBack.failed();
        }

    }
}
