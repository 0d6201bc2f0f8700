/*
 * Holds a status code and a msg string, both read-only through getters.
 */
package com.sdk.tysdk.bean;

public class CheckPayResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
