/*
 * Plain data holder. url is typed Object and is passed straight to GlideUtil for display, path is
 * optional, and type selects the category.
 */
package com.yc.screenshot.entity;

public class DataEntity {


    public DataEntity() {
    }

    public DataEntity(Object url, String type) {
        this.url = url;
        this.type = type;
    }

    public DataEntity(Object url, String path, String type) {
        this.url = url;
        this.path = path;
        this.type = type;
    }

    public Object url;


    public String path;

    public String type; //图片滤镜  视频音乐

}
