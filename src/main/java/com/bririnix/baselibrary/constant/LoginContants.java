/*
 * Holds the channel user id in one process-wide instance; each setChannelUserId call overwrites
 * the previous value, and null may be stored.
 */
package com.bririnix.baselibrary.constant;

/**
 * Login state kept by the base library: the channel user id of the last successful login.
 */
public class LoginContants {

    private static final LoginContants instance = new LoginContants();

    private String channelUserId;

    private LoginContants() {
    }

    public static LoginContants getInstance() {
        return instance;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
}
