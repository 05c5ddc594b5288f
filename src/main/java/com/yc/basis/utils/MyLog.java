/*
 * Logs info and debug messages under one fixed tag until close() is called; nothing here turns
 * logging back on.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";
    private static boolean open = true;

    public static void close() {
        open = false;
    }

    public static void i(String msg) {
        if (open) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (open) Log.d(TAG, msg);
    }
}
