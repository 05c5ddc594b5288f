/*
 * Ratio option: bl is the label text, and width and height are the pixel size of its box.
 */
package com.yc.screenshot.entity;

public class ScaleEntity {
    public String bl;
    public int width;
    public int height;

    public ScaleEntity(String bl, int width, int height) {
        this.bl = bl;
        this.width = width;
        this.height = height;
    }
}
