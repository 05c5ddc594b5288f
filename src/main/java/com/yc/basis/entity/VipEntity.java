package com.yc.basis.entity;

/** A VIP plan. */
public class VipEntity {
    public String id, name, zfbMoney, wxMoney;
}
