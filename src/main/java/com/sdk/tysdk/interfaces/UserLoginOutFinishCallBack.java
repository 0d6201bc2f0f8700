/*
 * Passed to ITYApi.LogOut; unlike the other callbacks it returns a value to the SDK.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

public interface UserLoginOutFinishCallBack {
    // 返回需要关闭的Activity
    Activity LoginOut();
}
