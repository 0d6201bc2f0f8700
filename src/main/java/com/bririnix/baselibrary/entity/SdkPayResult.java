/*
 * Pay outcome passed through PayCreateEvent; errorCode starts at 0, the success code, until it is
 * set.
 */
package com.bririnix.baselibrary.entity;

/**
 * Pay result: errorCode 0 is success, 1 failure or cancel.
 */
public class SdkPayResult {

    private int errorCode;
    private String errorMesage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }
}
