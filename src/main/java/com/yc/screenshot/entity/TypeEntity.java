/*
 * Category tab data: icon is a drawable resource id, name is the shown label, and type is a
 * numeric key that TypeAdapter does not read.
 */
package com.yc.screenshot.entity;

public class TypeEntity {

    public int icon;

    public int type;

    public String name;

    public TypeEntity(){

    }

    public TypeEntity(int icon, int type) {
        this.icon = icon;
        this.type = type;
    }

    public TypeEntity(int icon, int type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }
}
