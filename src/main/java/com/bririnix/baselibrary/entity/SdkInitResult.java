/*
 * Init outcome passed through InitEvent; a new instance reads errorCode 0, the success code, until
 * setErrorCode changes it.
 */
package com.bririnix.baselibrary.entity;

/**
 * Init result: errorCode 0 is success, 1 failure.
 */
public class SdkInitResult {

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
