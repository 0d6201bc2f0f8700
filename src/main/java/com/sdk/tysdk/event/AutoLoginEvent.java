package com.sdk.tysdk.event;

public class AutoLoginEvent {
    public boolean isAutoLogin;

    public AutoLoginEvent(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }
}
