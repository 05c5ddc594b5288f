package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /** True when all are held; else explains why, asks for them (answer in onRequestPermissionsResult) and returns false. */
    public static boolean isPermission(Activity activity, String why, String[] perms, int code) {
        if (held(activity, perms)) return true;
        Toaster.toast(why);
        ActivityCompat.requestPermissions(activity, perms, code);
        return false;
    }

    /** After the request: true when all are held now, else a toast. */
    public static boolean verificationPermission(Activity activity, String[] perms) {
        if (held(activity, perms)) return true;
        Toaster.toast("权限被拒绝，无法使用该功能");
        return false;
    }

    private static boolean held(Activity activity, String[] perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
