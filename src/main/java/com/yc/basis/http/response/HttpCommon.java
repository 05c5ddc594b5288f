package com.yc.basis.http.response;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Server calls. Every call is GET BasisInfo.server + path + "?k=v..." with the login token in the
 * "token" header; the reply is {"code": 0, "msg": "...", "data": ...}, code 0 meaning success.
 */
public class HttpCommon {

    interface Parse {
        Object parse(JSONObject reply) throws Exception;
    }

    /** Refreshes and saves the logged-in user; success(User). */
    public static void getUserInfo(BaseHttpListener listener) {
        call("/user/info", r -> saveUser(r.getJSONObject("data")), listener);
    }

    /** Has the server text a login code to the phone; success(server message). */
    public static void getCode(String phone, BaseHttpListener listener) {
        call("/user/code", r -> r.optString("msg"), listener, "phone", phone);
    }

    /** Saves token and user; success(User). */
    public static void phoneLogin(String phone, String code, BaseHttpListener listener) {
        call("/user/login/phone", HttpCommon::login, listener, "phone", phone, "code", code);
    }

    /** Logs in with a WeChat auth code; saves token and user; success(User). */
    public static void wxLogin(String wxCode, BaseHttpListener listener) {
        call("/user/login/wx", HttpCommon::login, listener, "code", wxCode);
    }

    private static User login(JSONObject reply) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        SPUtils.setToken(data.getString("token"));
        return saveUser(data.getJSONObject("user"));
    }

    private static User saveUser(JSONObject o) {
        User user = User.from(o);
        SPUtils.saveUser(user);
        return user;
    }

    /** Asks the server on a worker thread, parses there, and answers the listener on the main thread. */
    static void call(String path, Parse parse, BaseHttpListener listener, String... params) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable answer;
            try {
                StringBuilder url = new StringBuilder(BasisInfo.server).append(path).append('?');
                for (int i = 0; i < params.length; i += 2) {
                    url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                c.setRequestProperty("token", SPUtils.getToken());
                JSONObject reply;
                try (InputStream in = c.getInputStream()) {
                    reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                if (reply.optInt("code", -1) == 0) {
                    Object result = parse.parse(reply);
                    answer = () -> listener.success(result);
                } else {
                    String msg = reply.optString("msg");
                    answer = () -> listener.error(msg);
                }
            } catch (Exception e) {
                answer = () -> listener.error("网络错误");
            }
            main.post(answer);
        }).start();
    }
}
