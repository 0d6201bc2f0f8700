package com.sdk.tysdk.event;

public class NewMessageDialogEvent {
    public String title;
    public String content;
    public String closeText;

    public NewMessageDialogEvent(String title, String content, String closeText) {
        this.title = title;
        this.content = content;
        this.closeText = closeText;
    }
}
