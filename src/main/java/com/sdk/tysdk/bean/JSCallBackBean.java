/*
 * The no-argument constructor yields type 2 with a null mEvent, and the event constructor yields
 * type 1 carrying the event.
 */
package com.sdk.tysdk.bean;

import com.sdk.tysdk.event.WebViewFuncEvent;

/**
 * 网页JS回调
 * type 1 右上角按钮, type 2 关闭网页
 */
public class JSCallBackBean {
    public int type;
    public WebViewFuncEvent mEvent;

    public JSCallBackBean() {
        this.type = 2;
    }

    public JSCallBackBean(WebViewFuncEvent event) {
        this.type = 1;
        this.mEvent = event;
    }
}
