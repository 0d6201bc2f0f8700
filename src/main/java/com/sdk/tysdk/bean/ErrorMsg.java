/*
 * Pairs an int code with a msg; both are public and set by the only constructor.
 */
package com.sdk.tysdk.bean;

public class ErrorMsg {
    public int code;
    public String msg;

    public ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
