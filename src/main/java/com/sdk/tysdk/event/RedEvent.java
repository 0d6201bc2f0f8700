package com.sdk.tysdk.event;

public class RedEvent {
    public boolean hasNewMessage;

    public RedEvent(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }
}
