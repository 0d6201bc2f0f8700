/*
 * Immutable pair that TYRSDK.login builds from the TY login's mem_id and user_token. A failed
 * login reports null instead of a bean.
 */
package com.tygrm.sdk.bean;

/**
 * 登录结果: sID 为 TY 的 mem_id
 */
public class TYRLoginBean {

    private String sID;
    private String token;

    public TYRLoginBean(String sID, String token) {
        this.sID = sID;
        this.token = token;
    }

    public String getsID() {
        return sID;
    }

    public String getToken() {
        return token;
    }
}
