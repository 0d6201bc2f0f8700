/*
 * Login outcome built by UserLoginEvent.startLogin and handed to the game's login listener.
 */
package com.bririnix.baselibrary.entity;

/**
 * Login result: errorCode 0 is success, with the channel user id and token.
 */
public class SdkLoginResult {

    /**
     * Defaults to 0, the success code, so a failure must set 1 explicitly, as startLogin does.
     */
    private int errorCode;
    private String errorMesage;
    private String userId;
    private String token;
    /**
     * This class never assigns these two fields, so their getters return false and null.
     */
    private boolean userCertification;
    private String userBirthday;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isUserCertification() {
        return userCertification;
    }

    public String getUserBirthday() {
        return userBirthday;
    }
}
