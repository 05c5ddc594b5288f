/*
 * Keeps the login token, the user and an ad flag in the private "basis" preferences file, with
 * each read going back to SharedPreferences. A non-empty token means logged in. The user is stored
 * as a JSON string and parsed back through User.from. VIP requires both a token and the stored
 * user's isVip flag. logout removes the token and the user but keeps the ad flag.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONObject;

public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /** The stored user, or an empty one. */
    public static User getUser() {
        try {
            // A missing entry reads as "{}", and any parse error falls back to a new User instead
            // of throwing.
            return User.from(new JSONObject(sp().getString("user", "{}")));
        } catch (Exception e) {
            return new User();
        }
    }

    public static void saveUser(User user) {
        try {
            // If toJson throws, the previously stored user stays as it was.
            sp().edit().putString("user", user.toJson().toString()).apply();
        } catch (Exception ignored) {
        }
    }

    public static boolean isVip() {
        return isLogin() && getUser().isVip;
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static void logout() {
        sp().edit().remove("token").remove("user").apply();
    }
}
