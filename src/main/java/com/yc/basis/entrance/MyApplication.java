/*
 * Static holder for the application context, set through init before other code reads it.
 */
package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

public class MyApplication {

    public static Context context;

    public static void init(Application app) {
        context = app;
    }
}
