package com.sdk.tysdk.event;

public class GiftEvent {
    public String title;
    public String content;
    public String copyButtonText;
    public String code;

    public GiftEvent(String title, String content, String copyButtonText, String code) {
        this.title = title;
        this.content = content;
        this.copyButtonText = copyButtonText;
        this.code = code;
    }
}
