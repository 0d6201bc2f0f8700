package com.sdk.tysdk.event;

public class WFTPayEvent {
    public double money;
    // 需要回调结果的网页JS函数名
    public String webviewFunc;

    public WFTPayEvent(double money) {
        this.money = money;
    }
}
