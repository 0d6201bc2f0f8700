/*
 * Mutable code, msg and url triple; toString renders all three on one line.
 */
package com.sdk.tysdk.bean;

/**
 * 网络请求的错误信息
 */
public class OnetError {
    private int code;
    private String msg;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Strings are quoted after concatenation, so null shows as text. For example, code 404,
        // msg x and a null url give OnetError{code=404, msg='x', url='null'}.
        return "OnetError{code=" + code + ", msg='" + msg + "', url='" + url + "'}";
    }
}
