/*
 * Keeps a use counter in the "config" preferences and decides VIP access from that counter and the
 * stored user flag.
 */
package com.yc.screenshot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.SPUtils;

public class VipUtils {
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

    static {
        sp = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static void saveNumber(){
        // Counts up while the stored value is at most 200, so the counter stops at 201.
        if (getNumber()<=200){
            editor.putInt("Number",getNumber()+1);
            editor.apply();
        }
    }
    public static int getNumber(){
        return sp.getInt("Number",0);
    }


    public static boolean isVip(){
        if (BuildConfigUtils.isHuaWei()){
            // On the huawei build, counts from 0 to 5 are treated as VIP.
            if (getNumber()<=5 || SPUtils.getUser().isVip){
                return true;
            }else {
                return false;
            }
        }
        return SPUtils.getUser().isVip;
    }

}
