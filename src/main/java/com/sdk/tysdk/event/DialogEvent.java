package com.sdk.tysdk.event;

public class DialogEvent {
    public boolean isSuc;
    public String title;
    public String content;
    public String buttonText;

    public DialogEvent(boolean isSuc, String title, String content, String buttonText) {
        this.isSuc = isSuc;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }
}
