package com.sdk.tysdk.bean;

/**
 * 初始化参数
 */
public class TYParam {
    public String TY_APPID;
    public String TY_CLIENTID;
    public String TY_CLIENTKEY;
}
