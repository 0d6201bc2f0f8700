/*
 * Reports SDK initialization as a NewInitSdkBean on success or an OnetError on failure.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;

public interface NewSDKInitCallBack {
    void onInitSuccess(NewInitSdkBean newInitSdkBean);

    void onInitFail(OnetError error);
}
