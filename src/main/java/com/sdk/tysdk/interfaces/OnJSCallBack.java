/*
 * Receiver for events from web page script: back navigation, a parsed JSCallBackBean, or a jump
 * with action and parameters.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.JSCallBackBean;

public interface OnJSCallBack {
    void onWebBack();

    void onCallBack(JSCallBackBean bean);

    void jump(String action, String params);
}
