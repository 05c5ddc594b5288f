/*
 * Reports whether the app counts as the huawei build: the Walle channel must equal "huawei",
 * ignoring case, and today's yyyyMMdd number must be below BuildConfig.time.
 */
package com.yc.screenshot.utils;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;
import com.yc.screenshot.BuildConfig;
import com.yc.screenshot.MyApp;

public class BuildConfigUtils {


    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context))&&isTime();
    }

    public static boolean isTime(){
        return DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(), "yyyyMMdd"))<BuildConfig.time.intValue();
    }
}
