/*
 * Carries the TY message text or the bridge's refusal reason, such as "roleid is null".
 */
package com.tygrm.sdk.bean;

/**
 * 支付结果
 */
public class TYRPayBean {

    private String msg;

    public TYRPayBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
