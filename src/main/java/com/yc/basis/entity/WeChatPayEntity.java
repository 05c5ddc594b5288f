package com.yc.basis.entity;

/** The fields of a WeChat PayReq, as the server signs them. */
public class WeChatPayEntity {
    public String appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign;
}
