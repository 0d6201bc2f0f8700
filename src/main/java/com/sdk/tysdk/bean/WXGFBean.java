package com.sdk.tysdk.bean;

public class WXGFBean {
    public int payamount;
}
