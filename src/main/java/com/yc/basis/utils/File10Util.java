package com.yc.basis.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public class File10Util {

    /** The app's own folder for the given type (created when missing). */
    public static String getBasePath(String type) {
        File dir = MyApplication.context.getExternalFilesDir(type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Saves the bitmap as PNG; returns its path, or "" on failure. */
    public static String saveBitmap(String type, String name, Bitmap bitmap) {
        File file = new File(getBasePath(type), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Asks the media scanner to pick the file up, so the gallery shows it. */
    public static void savePhotoAlbum(String path) {
        MyApplication.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
