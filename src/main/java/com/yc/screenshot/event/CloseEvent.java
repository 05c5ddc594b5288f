/*
 * Holds a flag string and an optional path as an event payload; the three constants are flag
 * values a sender can pass in.
 */
package com.yc.screenshot.event;

public class CloseEvent {

    public static final String finsh_SelectPhoto="关闭图片选择界面";
    public static final String add_photo="添加了图片";
    public static final String delete_photo="删除图片";
    public String flag;
    public String path;
    public CloseEvent(String flag){
        this.flag=flag;
    }
    public CloseEvent(String flag, String path) {
        this.flag=flag;
        this.path = path;
    }
}
