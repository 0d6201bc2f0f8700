/*
 * Delivers either the init config bean or an error code and message.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.NewInitSdkBean;

public interface YSXYCall {
    void onConfig(NewInitSdkBean newInitSdkBean);

    void onError(int code, String msg);
}
