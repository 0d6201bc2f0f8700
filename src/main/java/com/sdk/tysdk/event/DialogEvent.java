package com.sdk.tysdk.event;

public class DialogEvent {
    public boolean isSuc;
    public String p1;
    public String p2;
    public String p3;

    public DialogEvent(boolean isSuc, String p1, String p2, String p3) {
        this.isSuc = isSuc;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }
}
