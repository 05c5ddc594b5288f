package com.yc.basis.utils;

import android.app.Activity;

/** The object a web page sees as "Android"; the pages this app opens call nothing on it. */
public class WebJsUtils {

    public WebJsUtils(Activity activity) {
    }
}
