/*
 * Request result callback: a parsed result object or an error message.
 */
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object resultObject);

    void error(String msg);
}
