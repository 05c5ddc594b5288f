package com.yc.basis.entity;

/** Pay result event: "支付成功" or "支付失败". */
public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
