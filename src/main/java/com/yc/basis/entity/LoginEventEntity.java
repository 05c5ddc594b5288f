package com.yc.basis.entity;

/** Login result event: "1" logged in, "0" failed. */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
