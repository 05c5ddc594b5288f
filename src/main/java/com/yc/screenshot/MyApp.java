/*
 * Application entry point that saves itself in a static context, starts the shared base library
 * with it, then switches logging off.
 */
package com.yc.screenshot;

import android.app.Application;
import android.content.Context;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;

public class MyApp extends Application {


    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        MyApplication.init(this);

        MyLog.close();//关闭log

    }


}
