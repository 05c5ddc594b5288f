/*
 * Opens the system share sheet for an image file, using the application context set by
 * MyApplication.init.
 */
package com.yc.basis.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yc.basis.entrance.MyApplication;

import java.io.File;

public class SystemShareUtils {

    // System share sheet for an image file
    public static void shareFile(String path) {
        Context context = MyApplication.context;
        // The authority must match a FileProvider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(context, "com.yc.screenshot.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // The application context is not an activity, so the chooser needs a new task to start.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
